/*
 * Syncs Step data between local rows and AVOS cloud objects, including each step's photo and
 * attachment lists and its link to an event. The constructor sets the cloud class "Step", the
 * relation "Event" and the local DAO. Document work goes to AVOSDocumentSyncDAO: convertToLocal
 * and pushLocalChange convert or upload each document. fillCloudObject makes local lists follow
 * the cloud, and applyCloudChanges makes the cloud lists follow the local ones. A failure recorded
 * with result 1 becomes a ResyncException.
 */
package com.belnerel.steps.dataAccess.cloud;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.belnerel.steps.dataAccess.local.StepDAO;
import com.belnerel.steps.model.cloud.AVOSDocument;
import com.belnerel.steps.model.cloud.AVOSStep;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.DocumentService;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.service.syncService.ResyncException;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.List;

public class AVOSStepSyncDAO extends CloudDAO {

	AVOSStepSyncDAO(Context context) {
		this.context = context;
		this.relationName = "Event";
		this.cloudClassName = "Step";
		localDao = StepDAO.getInstance();
	}

	private static AVOSStepSyncDAO instance;

	public static AVOSStepSyncDAO getInstance(Context context) {
		if (instance == null) {
			instance = new AVOSStepSyncDAO(context);
		}
		return instance;
	}

    @Override
    public void deleteLocalEntity(BaseEntity e) {
        StepService ss = StepService.getInstance();
        // Removes the step through StepService's deleteStepTree rather than deleting only this
        // row.
        ss.deleteStepTree((Step) e, false);
    }

    @Override
    public Step convertToLocal(AVObject cloudObject) throws ResyncException {
        AVOSStep aStep = (AVOSStep) cloudObject;
        Step step = new Step();
        aStep.copyTo(step);

        if (aStep.getEvent() != null) {
            // The parent event is looked up by its cloud object id among local events. If it is
            // missing, the failure is recorded as create_local with no local row. A result of 1
            // aborts with ResyncException; any other result lets the step be saved without an
            // event.
            Event event = EventService.getInstance().getLocalEventById(aStep.getEvent().getObjectId());
            if (event != null) {
                step.setEvent(event);
            } else {
                if (recordSyncFailure("create_local", null, aStep) == 1) {
                    throw new ResyncException();
                }
            }
        }
        List<AVOSDocument> avosPhotoList = aStep.getPhotos();
        if (BasicUtils.judgeNotNull(avosPhotoList)) {
            AVOSDocumentSyncDAO adsd = AVOSDocumentSyncDAO.getInstance(context);
            // Each cloud photo becomes a saved local Document tagged Photo and tied to this step;
            // the attachments below follow the same pattern with the Attachment tag.
            for (AVOSDocument d : avosPhotoList) {
            	Document doc = (Document)adsd.convertToLocal(d);
            	doc.setContentType("Photo");
            	doc.setStepOfPhotos(step);
            	doc.save();
            }
        }

        List<AVOSDocument> attachmentList = aStep.getAttachments();
        if (BasicUtils.judgeNotNull(attachmentList)) {
            AVOSDocumentSyncDAO adsd = AVOSDocumentSyncDAO.getInstance(context);
            for (AVOSDocument d : attachmentList) {
            	Document doc = (Document)adsd.convertToLocal(d);
            	doc.setContentType("Attachment");
            	doc.setStepOfAttachments(step);
            	doc.save();
            }
        }
        // The step itself is saved last, after its documents were linked to it.
        step.save();
        return step;
	    }

	@Override
	public boolean pushLocalChange(BaseEntity localEntity)
			throws ResyncException {
		AVOSStep avosStep = new AVOSStep();
		Step local = (Step) localEntity;
		try {
			// copyFrom fills the cloud object from the local step before the document lists are
			// attached.
			avosStep.copyFrom(local);
			List<Document> photos = local.currentPhotos();
			if (BasicUtils.judgeNotNull(photos)) {
				List<AVOSDocument> avosPhotos = new ArrayList<AVOSDocument>();
				AVOSDocumentSyncDAO adsd = AVOSDocumentSyncDAO.getInstance(context);
				for (Document d : photos) {
					// Only current photos are sent. Each goes through createCloudDocument, which
					// returns a pointer when the photo already has a cloud id and otherwise
					// uploads it.
					avosPhotos.add(adsd.createCloudDocument(d));
				}
				avosStep.setPhotos(avosPhotos);
			}

			List<Document> attachments = local.currentAttachments();
			if (BasicUtils.judgeNotNull(attachments)) {
				List<AVOSDocument> avosAttachments = new ArrayList<>();
				AVOSDocumentSyncDAO adsd = AVOSDocumentSyncDAO.getInstance(context);
				for (Document d : attachments) {
					avosAttachments.add(adsd.createCloudDocument(d));
				}
				avosStep.setAttachments(avosAttachments);
			}

			avosStep.save();
			// Only the object id is written back to the local step, which is then saved.
			local.setCloudId(avosStep.getObjectId());
			local.save();
			return true;
		} catch (AVException e) {
			e.printStackTrace();
			if (recordSyncFailure("create_cloud", local, avosStep) == 1) {
				throw new ResyncException();
			}
			return false;
		}
	}

	@Override
	public void fillCloudObject(BaseEntity localEntity, AVObject cloudObject) {
		AVOSStep cloudStep = (AVOSStep) cloudObject;
		Step local = (Step) localEntity;
		cloudStep.copyTo(local);
		// Photos follow the cloud list through updateDocumentsFromCloud, and each kept or new
		// document is relinked to this step and saved. When the cloud list does not pass
		// judgeNotNull, all documents from local.photos() are deleted.
		List<AVOSDocument> cloudPhotos = cloudStep.getPhotos();
		if (BasicUtils.judgeNotNull(cloudPhotos)) {
			AVOSDocumentSyncDAO adsd = AVOSDocumentSyncDAO.getInstance(context);

			List<Document> localPhotos = local.currentPhotos();
			List<Document> relationPhotos = adsd.updateDocumentsFromCloud(localPhotos, cloudPhotos);
			if (BasicUtils.judgeNotNull(relationPhotos)) {
				for (Document d : relationPhotos) {
					d.setStepOfPhotos(local);
					d.save();
				}
			}
		}
		else {
			DocumentService.getInstance().deleteDocuments(local.photos());
		}

		// Attachments follow the same rules as the photos above.
		List<AVOSDocument> cloudAttachments = cloudStep.getAttachments();
		if (BasicUtils.judgeNotNull(cloudAttachments)) {
			AVOSDocumentSyncDAO adsd = AVOSDocumentSyncDAO.getInstance(context);

			List<Document> localAttachments = local.currentAttachments();
			List<Document> relationAttachments = adsd.updateDocumentsFromCloud(localAttachments, cloudAttachments);

			if (BasicUtils.judgeNotNull(relationAttachments)) {
				for (Document d : relationAttachments) {
					d.setStepOfAttachments(local);
					d.save();
				}
			}
		}
		else {
			DocumentService.getInstance().deleteDocuments(local.attachments());
		}
	}

	@Override
	public boolean applyCloudChanges(AVObject cloudObject, BaseEntity localEntity)
			throws ResyncException {
		AVOSStep cloudStep = (AVOSStep) cloudObject;
		Step local = (Step) localEntity;
	
		try {
			cloudStep.copyFrom(local);
			// The cloud photo list is rebuilt from the current local photos through
			// updateCloudDocuments, which marks dropped cloud documents Deleted and uploads new
			// ones. With no local photos, the cloud field is cleared with null.
			List<AVOSDocument> cloudPhotos = cloudStep.getPhotos();
			List<Document> localPhotos = local.currentPhotos();
			if (BasicUtils.judgeNotNull(localPhotos)) {
				List<AVOSDocument> docs = AVOSDocumentSyncDAO.getInstance(context).updateCloudDocuments(localPhotos, cloudPhotos);
				if (docs != null) {
					cloudStep.setPhotos(docs);
				}
			}
			else {
				cloudStep.setPhotos((List)null);
			}

			List<AVOSDocument> cloudAttachments = cloudStep.getAttachments();
			List<Document> localAttachments = local.currentAttachments();
			if (BasicUtils.judgeNotNull(localAttachments)) {
				List<AVOSDocument> docs = AVOSDocumentSyncDAO.getInstance(context).updateCloudDocuments(localAttachments, cloudAttachments);
				if (docs != null) {
					cloudStep.setAttachments(docs);
				}
			}
			else {
				cloudStep.setAttachments((List) null);
			}

			// All list changes go out in this one save; the marked and uploaded documents were
			// saved separately before it.
			cloudStep.save();
			return true;			
		} catch (AVException e1) {
			e1.printStackTrace();
			if (recordSyncFailure("update_cloud", local, cloudStep) == 1) {
				throw new ResyncException();
			}
			return false;
		}
	}

}
