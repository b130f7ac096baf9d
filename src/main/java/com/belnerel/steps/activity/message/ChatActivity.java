/*
 * Runs a one-to-one chat with the friend passed in the "friend" intent extra. onCreate sets up
 * swipe back, the list adapter and the chat keyboard, then sets the static instance, builds the
 * title, wires the keyboard and loads the history. The mails list is the single store shown by
 * ChatAdapter: fetched history, sent text, photos, events, steps and received mails are all added
 * to it and handed back through setMails. Each outgoing mail is appended locally with state 3
 * before PrivateMailService.sendMail is called. receiveMail lets other code push a new mail in
 * while the chat is open, and onDestroy clears the instance and asks the message list to reload.
 */
package com.belnerel.steps.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.ui.PermissionUtil;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.PrivateMail;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.service.PrivateMailService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.swipeback.SwipeBackActivityBase;
import com.belnerel.steps.thirdParty.swipeback.SwipeBackActivityHelper;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;
import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.widget.KJChatKeyboard;

public class ChatActivity extends AppCompatActivity implements SwipeBackActivityBase {

    /**
     * Set in onCreate only after a friend is found, and cleared in onDestroy. Other code reaches
     * the open chat through getInstance to call receiveMail.
     */
    private static ChatActivity instance;
    private SwipeBackActivityHelper mHelper;
    private KJChatKeyboard keyboard;
    private ChatAdapter adapter;
    private Friend friend = null;
    /**
     * Kept oldest first. The same list object goes to the adapter on every update, so changes here
     * show after the next setMails.
     */
    List<PrivateMail> mails = new ArrayList<>();

    public static ChatActivity getInstance() {
        return instance;
    }

    private void initTitle() {
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(friend.getName());
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();
    }

    private void loadMessages() {
        final ChatActivity activity = this;
        // The callback runs later, after onCreate has returned. By then the user may already have
        // sent or received mails, which is why the history is inserted at the head below.
        ApiClient.getInstance().fetchPrivateMails(activity, null, friend.getCloudId(), new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                // The result object is written out as JSON text and parsed back, with a Gson
                // TypeToken type, into a list of PrivateMail.
                String s = JSON.toJSONString(object);
                Log.d("chat", "json =" + s);
                if (BasicUtils.judgeNotNull(s)) {
                    Type listtype = (new TypeToken<List<PrivateMail>>() {
                    }).getType();
                    List<PrivateMail> travelList = JSON.parseObject(s, listtype);
                    // Reversing first and then inserting element i at index i puts the reversed
                    // list at the head of mails. For example, a fetched [c, b, a] makes the head
                    // a, b, c, ahead of any mails added while the request ran.
                    Collections.reverse(travelList);
                    for (int i = 0; i < travelList.size(); i++) {
                        PrivateMail mail = travelList.get(i);
                        // Each fetched mail goes through openEventMail before it is shown, just as
                        // received mails do in receiveMail.
                        PrivateMailService.openEventMail(activity, mail);
                        mails.add(i, mail);
                    }
                    adapter.setMails(mails);
                }
            }
        });
        // Runs right after the request is issued and before its callback, so the adapter already
        // knows the friend when the history arrives.
        adapter.setFriend(friend);
    }

    /** Send with text mails it; the function panel picks a photo (request 1), a trip (2) or a step (3). */
    private void initKeyboard() {
        keyboard.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                // Empty or null text is ignored, so nothing is added or sent.
                if (!BasicUtils.judgeNotNull(content)) {
                    return;
                }
                PrivateMail mail = new PrivateMail();
                mail.setText(content);
                mail.setSource(UserService.getCurrentUser(ChatActivity.this));
                mail.setType("Text");
                mail.setTime(new Date());
                // Every outgoing mail in this class gets state 3, whether it is text, a photo, an
                // event or a step.
                mail.setState(3);
                mails.add(mail);
                adapter.setMails(mails);
                PrivateMailService.sendMail(ChatActivity.this, mail, friend.getCloudId());
            }

            @Override
            public void selectedFunction(int index) {
                if (index == 0) {
                    // When the permission check returns false, the picker is not opened on this
                    // tap.
                    if (PermissionUtil.checkAndRequestStoragePermissions(ChatActivity.this)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(ChatActivity.this);
                        intent.setPhotoCount(1);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // Any index other than 1 opens the step chooser, and the request code is index
                    // + 1. Index 2, for example, starts ChatChooseStepPartOneActivity with request
                    // 3, which onActivityResult reads as a step.
                    Class<?> chooser = index == 1 ? ChatChooseEventActivity.class : ChatChooseStepPartOneActivity.class;
                    startActivityForResult(new Intent(ChatActivity.this, chooser), index + 1);
                }
            }
        });
    }

    @Override
    public View findViewById(int id) {
        // Views missing from the content layout are looked up in the swipe back helper. mHelper is
        // null until onCreate creates it, so earlier lookups return only the normal result.
        View view = super.findViewById(id);
        if (view == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return view;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for all three request codes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // A mail is sent only when exactly one photo comes back, which matches the
                // picker's limit of one set above.
                if (photos.size() == 1) {
                    String image = photos.get(0);
                    Document document = new Document();
                    // The document carries the picked photo's local path as its URL.
                    document.setUrl(image);
                    PrivateMail mail = new PrivateMail();
                    mail.setDocument(document);
                    mail.setSource(UserService.getCurrentUser(this));
                    mail.setType("Document");
                    mail.setTime(new Date());
                    mail.setState(3);
                    mails.add(mail);
                    adapter.setMails(mails);
                    PrivateMailService.sendMail(this, mail, friend.getCloudId());
                }

            } else if (requestCode == 2) {
                Event event = (Event) data.getSerializableExtra("event");
                // An event without a cloud id is not sent; ChatChooseEventActivity already refuses
                // such events before returning.
                if (BasicUtils.judgeNotNull(event) && BasicUtils.judgeNotNull(event.getCloudId())) {
                    PrivateMail mail = new PrivateMail();
                    mail.setEvent(event);
                    mail.setSource(UserService.getCurrentUser(this));
                    mail.setType("Event");
                    mail.setTime(new Date());
                    mail.setState(3);
                    mails.add(mail);
                    adapter.setMails(mails);
                    PrivateMailService.sendMail(this, mail, friend.getCloudId());
                }
            } else if (requestCode == 3) {
                // ChatChooseStepPartOneActivity returns a result only when the step it received
                // was not null.
                Step step = (Step) data.getSerializableExtra("step");
                PrivateMail mail = new PrivateMail();
                mail.setStep(step);
                mail.setSource(UserService.getCurrentUser(this));
                mail.setType("Step");
                mail.setTime(new Date());
                mail.setState(3);
                mails.add(mail);
                adapter.setMails(mails);
                PrivateMailService.sendMail(this, mail, friend.getCloudId());
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper has to exist before findViewById, which falls back on it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        setContentView(R.layout.activity_chat);
        adapter = new ChatAdapter();
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        keyboard = (KJChatKeyboard) findViewById(R.id.chat_keyboard);
        // Without a friend, the screen finishes before instance is set and before initTitle, which
        // reads friend.
        if (getIntent() != null) {
            friend = (Friend) getIntent().getSerializableExtra("friend");
            if (friend == null) {
                ToastUtil.showShort(this, R.string.error_friend);
                finish();
                return;
            }
        }
        instance = this;
        initTitle();
        initKeyboard();
        // initKeyboard and loadMessages use the keyboard and the adapter, so they run after both
        // exist and after friend is known.
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference first, then lets an open message list refresh so it shows
        // the mails from this chat.
        instance = null;
        MessageListActivity activity = MessageListActivity.getInstance();
        if (activity != null) {
            activity.reload();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open keyboard panel and consumes the key; only the next back leaves
        // the chat.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && keyboard.isPanelShown()) {
            keyboard.hidePanels();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }


    /**
     * Returns true only when the mail's sender cloud id equals the friend's. Null mails, mails
     * without a sender and mails from anyone else are not added, and false is returned so the
     * caller can handle them.
     */
    public boolean receiveMail(PrivateMail mail) {
        if (mail == null) {
            return false;
        }
        BaseEntity source = mail.getSource();
        if (source != null && friend.getCloudId().equals(source.getCloudId())) {
            PrivateMailService.openEventMail(this, mail);
            mails.add(mail);
            adapter.setMails(mails);
            return true;
        }
        return false;
    }
}
