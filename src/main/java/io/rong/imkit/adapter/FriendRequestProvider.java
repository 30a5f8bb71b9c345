/*
 * Renders one friend-request notification row in a message list and wires its two buttons. The
 * extra JSON is read from the contact notification content when there is one, otherwise from the
 * message itself. Its uid decides whether the sender-side info layout or the confirm/refuse layout
 * is shown. Confirming sends that uid through SecretClient and, on success, deletes contact
 * notification messages among the latest 20 in the private conversation with the message's target.
 * It then broadcasts an intent so the friend list can be reset.
 */
package io.rong.imkit.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.Res;
import io.rong.imkit.RongIM;
import io.rong.imkit.common.MessageContext;
import io.rong.imkit.model.RCloudType;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.message.ContactNotificationMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.utils.SecretClient;
import quabenor.app.utils.SimpleJSONResponseHandler;

public class FriendRequestProvider extends BaseViewProvider {

    public FriendRequestProvider(MessageContext context) {
        super(context);
    }

    @Override
    protected int setItemLayoutRes() {
        // The layout is looked up by name through Res rather than through a generated resource id.
        return Res.getInstance(mContext).layout("list_item_friend_request");
    }

    @Override
    protected View getItemView(View convertView, ViewHolder holder, RCloudType data, int position, final List datas) {
        // datas is expected to hold UIMessage items at every position; any other element type
        // makes this cast throw a ClassCastException.
        final UIMessage msg = (UIMessage) datas.get(position);
        String extra = msg.getExtra();
        if (msg.getContent() instanceof ContactNotificationMessage) {
            ContactNotificationMessage message = (ContactNotificationMessage) msg.getContent();
            // Contact notification content always overrides the message-level extra, even when its
            // own extra is null.
            extra = message.getExtra();
        }
        Button button_confirm = (Button) holder.obtainView(convertView, "button_confirm");
        Button button_refuse = (Button)holder.obtainView(convertView, "button_refuse");
        TextView text_view_reason = (TextView) holder.obtainView(convertView, "text_view_reason");
        final View layout_sent = holder.obtainView(convertView, "layout_info");
        final View layout_request = holder.obtainView(convertView, "layout_request");
        // These defaults remain when extra is null or is not valid JSON; optInt also gives 0 for a
        // missing uid and optString gives an empty string for missing content.
        int uid = 0;
        String content = "";
        if (extra!=null){
            try {

                JSONObject object = new JSONObject(extra);
                content = object.optString("content");
                uid = object.optInt("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        text_view_reason.setText("申请理由：" + content);
        // If the JSON uid equals the current user's id (e.g. uid 42 with user 42), only
        // layout_info is shown; any other uid, including the default 0, shows the request layout.
        if (uid == SecretApp.getUserId(mContext)){
            layout_sent.setVisibility(View.VISIBLE);
            layout_request.setVisibility(View.GONE);
        } else {
            layout_sent.setVisibility(View.GONE);
            layout_request.setVisibility(View.VISIBLE);
        }

        // Copied into a final local so the anonymous click listener can capture it.
        final int finalUid = uid;
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SecretClient.confirmFriendRequest(mContext, finalUid, new SimpleJSONResponseHandler() {
                    @Override
                    public void success(JSONObject response) {
                        RongIMClient client = RongIM.getInstance().getClient();
                        // Only the 20 most recent messages with msg's target are scanned, so older
                        // contact notifications in that conversation are not deleted.
                        List<RongIMClient.Message> messages = client.getLatestMessages(RongIMClient.ConversationType.PRIVATE,
                                msg.getTargetId(),20);

                        for (int n=0;n<messages.size();n++){
                            RongIMClient.Message item = messages.get(n);
                            if(item.getContent() instanceof ContactNotificationMessage){
                                RongIM.getInstance().deleteMessage(mContext,
                                        item.getMessageId());
                            }
                        }
                        Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("action_reset_friend_list_main_activity");
                        // Any receiver registered for this action string is notified that the
                        // friend list should be reset.
                        mContext.sendBroadcast(intent);
                    }

                    @Override
                    public void networkFail() {

                    }

                    @Override
                    public void logicalFail(int errCode) {
                        Toast.makeText(mContext, "失败" + errCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
        button_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, mContext.getString(R.string.ignore_friend_request), Toast.LENGTH_SHORT).show();
            }
        });
        return  convertView;
    }
}
