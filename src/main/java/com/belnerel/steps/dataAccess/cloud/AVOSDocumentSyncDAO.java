/*
 * Keeps local Document rows and cloud Document objects in step for the step and event sync DAOs,
 * which call these helpers for photos, attachments and covers. Documents pair only when a local
 * cloud id equals a cloud object id. updateDocumentsFromCloud and createOrUpdateDocument make the
 * local side follow the cloud. updateCloudDocuments and findOrCreateCloudDocument make the cloud
 * side follow the local one. createCloudDocument does the uploading, and convertToLocal turns a
 * cloud object into a saved local row.
 */
package com.belnerel.steps.dataAccess.cloud;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.model.cloud.AVOSDocument;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.service.DocumentService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.List;

public class AVOSDocumentSyncDAO extends CloudDAO{

    AVOSDocumentSyncDAO(Context context)
    {
        this.context=context;
    }
	
	private static AVOSDocumentSyncDAO instance;
	public static AVOSDocumentSyncDAO getInstance(Context context)
	{
		if(instance==null)
		{
			instance = new AVOSDocumentSyncDAO(context);
		}
		return instance;
	}



	@Override
	public void deleteLocalEntity(BaseEntity e) {

	}

	@Override
	public BaseEntity convertToLocal(AVObject cloudObject) {
		AVOSDocument avosd = (AVOSDocument)cloudObject;
		Document document = new Document();
		try {
			// fetchIfNeeded loads the fields when only a pointer was held, such as a cover or
			// photo reference. A failed fetch is only printed, and copyTo and save still run with
			// whatever was loaded.
			avosd.fetchIfNeeded();
			AVFile file = avosd.getFile();
			if(file!=null)
			{
				document.setUrl(file.getUrl()); 
			}
			
		} catch (AVException e) {
			e.printStackTrace();
		}
		avosd.copyTo(document);
		// The row is saved with no step or event link; the step and event DAOs attach it
		// afterwards.
		document.save();
		return document;
	}

	@Override
	public boolean pushLocalChange(BaseEntity e) {
		return false;
	}

	@Override
	public void fillCloudObject(BaseEntity e, AVObject cloudObject) {

	}

	@Override
	public boolean applyCloudChanges(AVObject cloudObject, BaseEntity e) {
		return false;
	}

	/**
	 * Makes a local list follow a cloud list. Each cloud doc pairs with the first local doc
	 * holding its object id. Unpaired local docs are deleted through DocumentService, and unpaired
	 * cloud docs become new local rows. Example: local [A with c1, B with no cloud id] and cloud
	 * [c1, c2] give A kept, B deleted, a new row from c2, and the result [A, new]. A local doc
	 * without a cloud id never pairs, so it is always deleted.
	 */
	public List<Document> updateDocumentsFromCloud(List<Document> localDocs, List<AVOSDocument> cloudDocs) {
		Logs.debug("cai","updateDocumentArrayWithCloudDocumentArray");
	  
	  List<Document> middleDocs = new ArrayList<>();
	  List<AVOSDocument> createDocs = new ArrayList<>();
	  if(cloudDocs!= null){
	     for(AVOSDocument cloud : cloudDocs){
	        boolean haveMatch = false; //评断该云端数据是否吻合
	        if(localDocs != null){
	           for(Document doc : localDocs){
	              if(doc.getCloudId() != null){
	                 if(cloud.getObjectId().equals(doc.getCloudId())){
	                    middleDocs.add(doc);
	                    haveMatch = true;
	                    // Stopping at the first match means a second local doc with the same cloud
	                    // id stays unpaired and is deleted below.
	                    break;
	                 }
	              }
	           }
	        }
	        if(!haveMatch) {
	           createDocs.add(cloud);
	        }
	     }
	  }
	  
	  List<Document> deleteDocs = new ArrayList<>();
	  if(localDocs != null){
	     deleteDocs.addAll(localDocs);
	     // removeAll relies on Document.equals to drop the paired rows from the delete list.
	     deleteDocs.removeAll(middleDocs);
	  }
	  Logs.debug("cai", "deleteDocumentList size " + deleteDocs.size());
	  
	  DocumentService docService = DocumentService.getInstance();
	  for(Document document : deleteDocs){
	     docService.deleteDocument(document);
	  }//删除不再关联的数据
	  
	  for(AVOSDocument cloud : createDocs) {
	     // Result order is the paired local docs in cloud order, followed by the newly created
	     // rows.
	     middleDocs.add((Document)convertToLocal(cloud));
	  }
	  return middleDocs;
	}

	/**
	 * Makes one local document follow one cloud document. A null cloud doc deletes the local one
	 * and returns null. Matching ids return the local doc unchanged, without refreshing its
	 * fields. Any other pair, including a local doc without a cloud id, deletes the old row and
	 * returns one converted from the cloud doc.
	 */
	public Document createOrUpdateDocument(AVOSDocument cloudDocument, Document document)
	{
		  Logs.debug("cai","createOrUpdateDocumentByCloudDocument");
		  if (cloudDocument == null)
		  {
			   if (document != null) {
				   DocumentService ds = DocumentService.getInstance();
				   ds.deleteDocument(document);
			   	}
			   return null;
		  }
		  if (document != null)
		  {
			  if(document.getCloudId()!=null&&document.getCloudId().equals(cloudDocument.getObjectId()))
			  {
			  	return document;
			  }
		  	DocumentService ds = DocumentService.getInstance();
		  	ds.deleteDocument(document);
			//原有ID和云端项目ID不吻合
		  }
		  return (Document)convertToLocal(cloudDocument);//关联
	}

	/**
	 * Reuses the given cloud doc only when the local doc's cloud id equals its object id;
	 * otherwise the result comes from createCloudDocument and may be null.
	 */
	public AVOSDocument findOrCreateCloudDocument(Document document, AVOSDocument cloudDocument) {
		if(document==null)
		{
			return null;
		}

		if(cloudDocument!=null)
		{
			if (document.getCloudId()!=null&&document.getCloudId().equals(cloudDocument.getObjectId())) {
				return cloudDocument;
			}
		}

		cloudDocument = createCloudDocument(document);
		if(cloudDocument ==null)
		{
			return null;
		}
		else
		{
			return cloudDocument;
		}
    }

	/**
	 * Gives a cloud document for a local one by one of three routes. If the row already has a
	 * cloud id, it returns a pointer. If the row references a cloud document, it builds a new
	 * object sharing that document's file. Otherwise it builds a new object with a freshly
	 * uploaded local file. Null comes back for a null input, a missing stored name or a failed
	 * save.
	 */
	public AVOSDocument createCloudDocument(Document document) {
		Logs.debug("heyfile", "createCloudDocumentWithLocalDocument");
		if (document == null)
        {
            return null;
        }
		if (BasicUtils.judgeNotNull(document.getCloudId()))
        {
            try {
                // createWithoutData builds a pointer from the id without loading or saving
                // anything, so local changes to the row are not sent here.
                AVOSDocument cloudDocument = (AVOSDocument) AVOSDocument.createWithoutData(AVOSDocument.class, document.getCloudId());
                return cloudDocument;
            } catch (AVException e) {
                e.printStackTrace();
            }
            return null;
		}

		AVOSDocument cloudDocument = null; //这可能为引用
		AVFile file = null;

        if (BasicUtils.judgeNotNull(document.getReferenceDocumentCloudId()))
        {
            AVQuery<AVOSDocument> query = new AVQuery<AVOSDocument>("Document");
            try
            {
                // A failed lookup, or a referenced doc without a file, leaves file null and falls
                // through to uploading the local copy.
                cloudDocument = query.get(document.getReferenceDocumentCloudId());
                Logs.debug("heyfile", "文件是来自云端");
                file = cloudDocument.getFile();
            }
            catch (AVException e)
            {
                e.printStackTrace();
            }

        }
        if (file == null) //本地手机文件引源
        {
            DocumentService ds = DocumentService.getInstance();
            if(document.getStoredName()==null)
            {
                return null;
            }
            String fileName = ds.getFileName(document.getStoredName());
            try
            {
                // The stored name serves as the absolute path on disk, and save uploads the file
                // so its URL is known afterwards.
                file = AVFile.withAbsoluteLocalPath(fileName, document.getStoredName());
                file.save();
                // If the cloud save further down fails, the row keeps this URL but no cloud id, so
                // a later call takes this upload path again.
                document.setUrl(file.getUrl());
                document.setOriginalName(fileName);
                document.setRowStatus("Current");
                document.save();
                Logs.debug("heyfile", "AVFILE SAVE SUCCESS");
            }
            catch (Exception e)
            {
                Logs.debug("heyfile", "AVFILE SAVE FAIL");
                e.printStackTrace();
                return null;
            }
        }

        cloudDocument = new AVOSDocument();
        cloudDocument.fillFrom(document);
        cloudDocument.setFile(file);
        try {
            cloudDocument.save();
            // The cloud id is written back only after a successful save, and it is what sends
            // later calls down the pointer branch above.
            document.setCloudId(cloudDocument.getObjectId());
            document.setUrl(file.getUrl());
            document.save();
            return cloudDocument;
        } catch (AVException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Makes a cloud list follow a local list. Each local doc keeps the cloud doc whose object id
     * equals its cloud id. Unpaired cloud docs are marked Deleted and saved rather than removed,
     * and unpaired local docs go through createCloudDocument. Example: local [A with c1, B without
     * id] and cloud [c1, c3] keep c1, mark c3 Deleted, upload B and return [c1, new]. A null from
     * createCloudDocument is added to the result as is.
     */
    public List<AVOSDocument> updateCloudDocuments(List<Document> localDocuments,List<AVOSDocument> cloudDocuments)
    {
        Logs.debug("cai","updateCloudDocumentArrayWithDocumentArray");
        List<AVOSDocument> middleDocuments = new ArrayList<>();
        List<Document> createDocuments = new ArrayList<>();
        if(localDocuments!=null) {
            for (Document d : localDocuments) {
                boolean isRelated = false;
                if(cloudDocuments!=null) {
                    for (AVOSDocument a : cloudDocuments) {
                        if (d.getCloudId() != null) {
                            if (d.getCloudId().equals(a.getObjectId())) {
                                middleDocuments.add(a);
                                isRelated = true;
                                break;
                            }
                        }
                    }
                }
                if(!isRelated)
                {
                    createDocuments.add(d);
                }
            }
        }



        List<AVOSDocument> deleteDocuments = new ArrayList<>(); //本地删了 在下面进行云端的操作
	    if(cloudDocuments!=null)
        {
            deleteDocuments.addAll(cloudDocuments);
        }
        deleteDocuments.removeAll(middleDocuments); //获得能删除的云端数据

        for (AVOSDocument d : deleteDocuments)
        {
            d.setRowStatus("Deleted");//标记作删除
            try {
                // A failed mark is only logged, and the loop moves on to the next document.
                d.save();
                Logs.debug("cai", "云端文档标记为删除" + d.getObjectId());
            } catch (AVException e) {
                Logs.debug("cai", "云端文档标记失败");
                e.printStackTrace();
            }
        }

        List<AVOSDocument> avosDocuments = new ArrayList<>();//存储最终的结果
        avosDocuments.addAll(middleDocuments);

        for(Document d : createDocuments) //云端创建
        {
            Logs.debug("cai", "在云端新增");
            AVOSDocument doc = createCloudDocument(d);
            avosDocuments.add(doc);
        }
        return avosDocuments;
    }

}
