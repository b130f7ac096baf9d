/*
 * Manages document attachments kept both as local Document rows with files on the device and as
 * Document objects in the AVOS cloud. Cloud documents are fetched by id into "Temp" Document
 * objects, and incomplete local rows are filled in from the cloud in the background. openDocument
 * returns a local path when one exists; otherwise it starts a DocumentLoaderTask download and
 * returns null. Folder paths are per logged-in user under /BUBU, and deletion removes a local file
 * only when its path contains /BUBU, before deleting or flagging the row.
 */
package com.belnerel.steps.service;

import android.content.Context;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.belnerel.steps.custom.asyncTask.DocumentLoaderTask;
import com.belnerel.steps.custom.util.data.FileUtils;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.dataAccess.local.DocumentDAO;
import com.belnerel.steps.model.cloud.AVOSDocument;
import com.belnerel.steps.model.local.Document;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.io.IOException;
import java.util.List;

public class DocumentService {

    private static DocumentService instance;

    public static DocumentService getInstance() {
        if (instance == null) {
            instance = new DocumentService();
        }
        return instance;
    }

    public String getDocumentFolder() {
        AVObject currentUser = AVUser.getCurrentUser();
        String userName = currentUser != null ? currentUser.getObjectId() : "UnknownUser";
        // Example: a user with object id u1 gives /BUBU/u1/LocalDocument; with no logged-in user
        // the folder is /BUBU/UnknownUser/LocalDocument.
        return "/BUBU/" + userName + "/LocalDocument";
    }

    /**
     * Returns the text after the last slash, e.g. /BUBU/u1/a.jpg gives a.jpg. split drops trailing
     * empty parts, so a/b/ gives b, and a path made only of slashes has no parts and gives null.
     */
    public String getFileName(String filePath) {
        if (BasicUtils.judgeNotNull(filePath)) {
            String[] paths = filePath.split("/");
            if (paths.length > 0) {
                return paths[paths.length - 1];
            }
        }

        return null;
    }

    /**
     * A stored row with this cloud id and status "Temp" is returned first without any network
     * call. Otherwise get fetches the cloud object synchronously, blocking the calling thread and
     * throwing AVException on failure.
     */
    public Document loadDocumentWithSize(Context context, String cloudId, int width, int height) throws AVException {
        if (!BasicUtils.judgeNotNull(cloudId)) {
            return null;
        }

        Document existedDocument = DocumentDAO.getInstance().findByCloudIdAndStatus(cloudId, "Temp");
        if (existedDocument != null) {
            return existedDocument;
        }

        AVOSDocument documentAVOS = (AVOSDocument) new AVQuery<AVObject>("Document").get(cloudId);

        // A zero width or height means no thumbnail; loadDocument relies on this by passing 0, 0.
        if (width == 0 || height == 0) {
            return documentAVOS.toDocument("Temp");
        } else {
            return documentAVOS.toDocumentWithThumbnail("Temp", width, height);
        }
    }

    public Document loadDocument(Context context, String cloudId) throws AVException {
        return loadDocumentWithSize(context, cloudId, 0, 0);
    }

    public Document createDocument(String filePath) {
        Document result = new Document();
        result.setContentType("Photo");
        // The full path is kept as the stored name and its last segment as the original name.
        result.setOriginalName(getFileName(filePath));
        result.setStoredName(filePath);
        result.saveWithTime();

        return result;
    }

    public String getCacheKey(Document document) {
        if (document == null) {
            return null;
        }

        String cloudId = document.getCloudId();
        if (!BasicUtils.judgeNotNull(cloudId)) {
            cloudId = "document";
        }

        String originalName = document.getOriginalName();
        if (!BasicUtils.judgeNotNull(originalName)) {
            originalName = getFileName(document.getUrl());
        }

        // Example: cloud id abc and name a.jpg give abc_X_a.jpg. With neither, the key is
        // document_X_ plus the URL's last segment, or document_X_null when that is missing too.
        return cloudId + "_X_" + originalName;
    }

    public void completeDocument(final Document document) {

        // The catch covers exceptions from createWithoutData; errors in the background fetch are
        // only printed inside the callback. The method returns before the fetch completes.
        try {
            Logs.debug("john", "补充下载不完整的文档..");
            final AVOSDocument cloudDocument = AVObject.createWithoutData(AVOSDocument.class, document.getCloudId());
            cloudDocument.fetchIfNeededInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject o, AVException e) {
                    if (e != null) {
                        e.printStackTrace();
                        return;
                    }

                    AVFile imageFile = cloudDocument.getFile();

                    if (imageFile != null) {
                        // The URL is taken from the cloud file before copyTo runs, and the merged
                        // document is saved locally.
                        document.setUrl(imageFile.getUrl());
                    }

                    cloudDocument.copyTo(document);
                    document.save();
                }
            });
        } catch (AVException e) {
            e.printStackTrace();
        }

    }

    public String openDocument(final Context context, Document document, boolean shouldRefresh) {

        if (document == null) {
            return null;
        }

        // Photos whose row is not "Current" are not opened; other content types are opened
        // whatever their status.
        if ("Photo".equals(document.getContentType()) && !"Current".equals(document.getRowStatus())) {
            return null;
        }

        String localFile = document.getStoredName();
        String urlFile = document.getUrl();

        if (BasicUtils.judgeNotNull(localFile) && FileUtils.isFileExist(localFile)) {
            Logs.debug("cai", "loadDocument 本地已找到");
            return document.getStoredName();
        }

        // When the stored file is absent, the URL itself may be a local path; it is returned if
        // that file exists.
        if (BasicUtils.judgeNotNull(urlFile) && FileUtils.isFileExist(urlFile)) {
            Logs.debug("cai", "loadDocument 本来就是本地的");
            return urlFile;
        }

        // 如果本地不存在，则直接从云端下载
        Logs.debug("cai", "loadDocument 本地不存在 重新下载！");
        // The download runs asynchronously, so this call still returns null. A null result
        // therefore means either not openable or download started.
        DocumentLoaderTask loaderTask = new DocumentLoaderTask(context, document, shouldRefresh);
        loaderTask.execute(new String[0]);

        return null;
    }

    public String[] getImagePaths(List<Document> attachments, Context context) {
        if (BasicUtils.judgeNotNull(attachments)) {
            // Positions match attachments: each holds the local path when the stored file exists,
            // else the URL with a size appended. Null or empty input gives null.
            String[] paths = new String[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                Document document = attachments.get(i);
                String cachedImage = document.getStoredName();
                if (cachedImage != null && FileUtils.isFileExist(cachedImage)) {
                    paths[i] = cachedImage;
                } else {
                    // Both size arguments use the cached background height, so the requested width
                    // equals the height.
                    paths[i] = ImageUtils.appendImageSize(document.getUrl(), UIHelper.getInstance().getCachedBackgroundHeightDip(context), UIHelper.getInstance().getCachedBackgroundHeightDip(context));
                }
            }

            return paths;
        }

        return null;
    }

    /**
     * Example: isTemp true gives /BUBU/Temp/LocalDocument; false gives the same per-user path as
     * getDocumentFolder.
     */
    public String getFolderPath(boolean isTemp) {
        String userSession = isTemp ? "Temp" : null;

        if (userSession == null) {
            AVObject currentUser = AVUser.getCurrentUser();
            userSession = currentUser != null ? currentUser.getObjectId() : "UnknownUser";
        }

        return "/BUBU/" + userSession + "/LocalDocument";
    }

    public void deleteDocuments(List<Document> documents) {
        if (documents == null) {
            return;
        }

        for (Document document : documents) {
            deleteDocument(document);
        }
    }

    /*
    *
    * 删除本地文档，但不真正从服务器清除这部分文件
    *
    * */
    public void deleteDocument(Document document) {
        if (document == null) {
            return;
        }

        String localPath = document.getStoredName();
        // Files whose path lacks /BUBU stay on disk, and the cloud copy is never touched here.
        if (localPath != null && localPath.contains("/BUBU")) {
            try {
                com.marshalchen.common.commonUtils.fileUtils.FileUtils.deleteFile(localPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The file is deleted before the row, so a row that then fails to delete and is only
        // flagged may point to a file that no longer exists.
        try {
            document.delete();
            Log.d("cai", "成功删除了该文档");
        } catch (Exception e) {
            Log.d("cai", "外键没解除 删除失败");
            // 如果外键没解除，则只能置成删除状态
            document.setRowStatus("Deleted");
            document.save();
            e.printStackTrace();
        }
    }

    public String toFileUrl(String filePath) {
        if (filePath != null && !filePath.startsWith("file") && !filePath.startsWith("http")) {
            filePath = "file://" + filePath;
        }

        return filePath;
    }

}
