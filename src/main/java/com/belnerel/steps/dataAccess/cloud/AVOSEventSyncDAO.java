/*
 * Syncs Event data between local rows and AVOS cloud objects, with the cover image handled through
 * AVOSDocumentSyncDAO. The constructor sets the cloud class "Event", the relation "User" and the
 * local DAO. Pushes and updates both stamp lastUpdatedAt and resolve the cover to a cloud document
 * before saving. A failed save goes to recordSyncFailure, and a result of 1 becomes a
 * ResyncException.
 */
package com.belnerel.steps.dataAccess.cloud;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.dataAccess.local.EventDAO;
import com.belnerel.steps.model.cloud.AVOSEvent;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.service.syncService.ResyncException;

import java.util.Date;

public class AVOSEventSyncDAO extends CloudDAO {

	AVOSEventSyncDAO(Context context) {
		this.context = context;
		relationName = "User";
		cloudClassName = "Event";
		localDao = EventDAO.getInstance();
	}

	private static AVOSEventSyncDAO instance;

	public static AVOSEventSyncDAO getInstance(Context context) {
		if (instance == null) {
			instance = new AVOSEventSyncDAO(context);
		}
		return instance;
	}

	@Override
	public void deleteLocalEntity(BaseEntity e) {
		EventService es = EventService.getInstance();
		es.removeEventLocally((Event) e, false);
	}

	@Override
	public Event convertToLocal(AVObject cloudObject) {
		AVOSEvent avosEvent = (AVOSEvent) cloudObject;
		Event event = new Event();
		avosEvent.copyTo(event);
		// Set after copyTo, so the owner is always the current local user.
		event.setUser(UserService.getCurrentUser(context));

		if(avosEvent.getCoverImage()!=null)
		{
			// The cloud cover becomes its own saved local Document, which is then attached so the
			// event save stores the link.
			AVOSDocumentSyncDAO  adsd = AVOSDocumentSyncDAO.getInstance(context);
			Document document = (Document)adsd.convertToLocal(avosEvent.getCoverImage());
			event.setCoverImage(document);
		}
		event.save();
		return event;
	}

	@Override
	public boolean pushLocalChange(BaseEntity localEntity)
			throws ResyncException {
		AVOSEvent avosEvent = new AVOSEvent();
		Event local = (Event) localEntity;
		avosEvent.fillFrom(local);

        try {
            if(AVUser.getCurrentUser()==null)
            {
                Logs.debug("cai","找不到AVUSER");
            }
            else
            {
                avosEvent.setUser(AVUser.getCurrentUser());
            }
			// createCloudDocument returns null for an event without a cover, so the cloud event
			// then has no cover.
			avosEvent.setCoverImage(AVOSDocumentSyncDAO.getInstance(context).createCloudDocument(local.getCoverImage()));
			// Event pulls filter on lastUpdatedAt, so a new event needs it too.
			avosEvent.setLastUpdatedAt(new Date());

			avosEvent.save();
			// Copying back after save puts values from the save, such as the object id, into the
			// local event.
			avosEvent.copyTo(local);
			return true;

		} catch (AVException e1) {
			e1.printStackTrace();
			if (recordSyncFailure("create_cloud", local, avosEvent) == 1) {
				throw new ResyncException();
			}
			return false;
		}
	}
	
	@Override
	public void fillCloudObject(BaseEntity localEntity, AVObject cloudObject) {
		AVOSEvent cloudEvent = (AVOSEvent) cloudObject;
		Event local = ((Event) localEntity);
		cloudEvent.copyTo(local);
		// Deletes the local cover when the cloud has none, and replaces it when the ids differ.
		// The cover column cascades: detach the old cover before it may be deleted, or the event row goes too.
		Document oldCover = local.getCoverImage();
		local.setCoverImage(null);
		local.save();
		// When the cover ids match, createOrUpdateDocument hands back the old row unchanged, so
		// the event keeps the same cover.
		local.setCoverImage(AVOSDocumentSyncDAO.getInstance(context).createOrUpdateDocument(cloudEvent.getCoverImage(), oldCover));
  		local.save();
	}

	@Override
	public boolean applyCloudChanges(AVObject cloudObject, BaseEntity localEntity)
			throws ResyncException {
		AVOSEvent cloudEvent = (AVOSEvent) cloudObject;
		Event local = (Event) localEntity;
		// Local values go onto the existing cloud object, so this save updates rather than
		// creates.
		cloudEvent.fillFrom(local);
		try {
			cloudEvent.setLastUpdatedAt(new Date());
			// The cloud cover is kept when its id equals the local cover's cloud id; otherwise a
			// new one is made, and a missing local cover yields null.
			cloudEvent.setCoverImage(AVOSDocumentSyncDAO.getInstance(context).findOrCreateCloudDocument(local.getCoverImage(),cloudEvent.getCoverImage()));
			cloudEvent.save();	
			return true;
		} catch (AVException e) {
			e.printStackTrace();
			if (recordSyncFailure("update_cloud", local, cloudEvent) == 1) {
				throw new ResyncException();
			}
		}
		return false;
	}

}
