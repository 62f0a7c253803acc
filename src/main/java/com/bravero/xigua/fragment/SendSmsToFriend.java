/*
 * Takes unregistered contacts from the arguments, sends each an invite message and returns a
 * boolean result to the caller. The invite button builds the message and starts sendNextSms.
 * sendNextSms takes contacts off the front of contactList one at a time, skips those without an
 * invite id and posts SendSmsRunnable for the current one. When the list runs out, the sent
 * friends are added back and the screen finishes with true. Pending invites go through
 * InviteApis.inviteUsers when the fragment is destroyed.
 */
package com.bravero.xigua.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.SwipeBackFragment;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.uiwidget.CommonHeader;

import java.util.ArrayList;

public class SendSmsToFriend extends SwipeBackFragment implements View.OnClickListener {
    private View rootView;
    private CommonHeader header;
    private ArrayList<XGUnregisteredFriend> contactList;
    private TextView aliasText, inviteText;
    /**
     * Registered in onResume and unregistered in onPause, so it only hears SMS actions while the
     * screen is resumed.
     */
    private SmsSentReceiver smsReceiver = new SmsSentReceiver(this);
    private Handler handler = XGApplication.getHandler();

    /**
     * Rebuilt on each invite start from the string resource and the current user's name.
     */
    String inviteMessage;
    /**
     * Contact the posted runnable is for; sendNextSms replaces it before each post.
     */
    XGUnregisteredFriend currentFriend;

    /**
     * When non-empty at destroy time, submitInvites runs.
     */
    ArrayList<XGUnregisteredFriend> pendingInvites = new ArrayList<XGUnregisteredFriend>();
    /**
     * Added back to contactList once sending finishes.
     */
    ArrayList<XGUnregisteredFriend> sentFriends = new ArrayList<XGUnregisteredFriend>();

    private Runnable sendNextRunnable = new SendSmsRunnable(this);

    private void populateContactList() {
        Bundle args = getArguments();
        if (args != null) {
            contactList = (ArrayList)args.getSerializable("contact_list");
            if (contactList != null) {
                // Aliases are joined with commas, so three distinct friends A, B and C give A,B,C.
                StringBuffer nameBuff = new StringBuffer();
                for(XGUnregisteredFriend friend : contactList){
                    nameBuff.append(friend.alias);
                    if(contactList.lastIndexOf(friend) != contactList.size() - 1){
                        nameBuff.append(',');
                    }
                }
                aliasText.setText(nameBuff.toString());
            }
        }
        // The invite text is set even when no arguments were passed.
        inviteText.setText(getString(R.string.invite_message, CurrentUserApis.getCurrentUserName()));
    }

    /**
     * Marks each matching entry whose inviteId equals the given id; returns at once for an empty
     * list or an empty id.
     */
    void markInvited(final String inviteId) {
        if ((contactList == null) || (contactList.size() == 0) || TextUtils.isEmpty(inviteId)) {
            return;
        }

        for (Object user : contactList) {
            if(user instanceof XGUser){
                XGUnregisteredFriend friend = (XGUnregisteredFriend)user;
                if(inviteId.equals(friend.inviteId)){
                    friend.isInvite = true;
                }
            }
        }
    }
    
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invite_friend_via_sms, container, false);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header = (CommonHeader)findViewOf(R.id.header);
        // The alias view gets no click listener; the header, message and invite button get this
        // fragment.
        aliasText = (TextView)findViewWithClick(R.id.alias, false);
        inviteText = (TextView)findViewOf(R.id.invite_message);
        // Called only to attach the click listener to the invite button.
        findViewOf(R.id.invite_now_button);
        populateContactList();
    }
    
    public View findViewOf(int id) {
        return findViewWithClick(id, true);
    }
    
    /**
     * Returns null when rootView has no such id; a listener is attached only to an existing view
     * when needClickEvent is true.
     */
    public View findViewWithClick(int id, boolean needClickEvent) {
        View view = rootView.findViewById(id);
        if (view != null && needClickEvent) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Runs on every onResume, setting the title, hiding the right area and attaching the back
     * listener again.
     */
    private void setupHeader() {
        header.getTitleTextView().setText(R.string.invite_via_sms);
        header.getRightContainer().setVisibility(View.GONE);
        header.getLeftButton().setOnClickListener(this);
    }

    /**
     * The result code is RESULT_OK both for success and for a back press, so callers must read the
     * boolean extra.
     */
    private void finishWithResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("invite_friend_by_sms_result_key", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void startInvite() {
        inviteMessage = getString(R.string.invite_message, CurrentUserApis.getCurrentUserName());
        sendNextSms();
    }

    /**
     * Each entry without an id is removed and the method calls itself again. For [X without id, Y
     * with id], X is removed, then Y is removed, becomes currentFriend and the runnable is posted.
     * A null contactList finishes with true at once.
     */
    final void sendNextSms() {
        if (contactList == null || contactList.size() <= 0) {
            if (contactList != null) {
                contactList.addAll(sentFriends);
            }
            finishWithResult(true);//没有人时结束发送
            return ;
        }

        final XGUnregisteredFriend nextFriend = contactList.get(0);
        contactList.remove(nextFriend);
        // A friend without an invite id is dropped, and sending moves on to the next contact.
        if (nextFriend == null || TextUtils.isEmpty(nextFriend.inviteId)) {//inviteId 必须不为空
            sendNextSms();
            return;
        }

         currentFriend = nextFriend;
         // Posted, not run inline, so sendNextSms returns before the send for this contact
         // happens.
         handler.post(sendNextRunnable);
    }

    private void submitInvites() {
        SendInviteCallback callback = new SendInviteCallback(this);
        InviteApis.inviteUsers(InviteApis.InvitationPlatform.MOBILE,
                new InvitedFriendsParam(this), callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is ignored.
        try{
            if(smsReceiver != null){
                getActivity().unregisterReceiver(smsReceiver);
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideTabBar();
        IntentFilter filter = new IntentFilter();

        // The receiver only hears broadcasts sent with these exact action strings.
        filter.addAction("SENT_SMS_ACTION");
        filter.addAction("DELIVERED_SMS_ACTION");
        getActivity().registerReceiver(smsReceiver, filter);

        setupHeader();
    }

    @Override
    public void onClick(View v) {
        // Back finishes with false, and the invite button starts sending; clicks on any other view
        // do nothing.
        switch (v.getId()) {
            case R.id.common_btn_left:
                finishWithResult(false);
                break;
            case R.id.invite_now_button:
                startInvite();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Invites still pending are submitted once, when the fragment is destroyed.
        if (pendingInvites.size() > 0) {
            submitInvites();
        }
    }
}
