/*
 * Models one interaction notice and keeps the list of them as a JSON array string under
 * HUDONG_MESSAGE_CACHE in the "secret_app" SharedPreferences. addToMessageList parses each
 * incoming JSON object. It merges hug and article-follow notices into one entry per article, which
 * collects their senders in users, and inserts new entries at the front. getMessageList reads the
 * same array back through Gson, whole or in pages of 20, while removeFromMessageList and
 * removeAllMessage rewrite it. The instance methods turn one stored entry into display text, spans
 * and flags for the list UI. Every static method uses the same preference key, so a list position
 * means an index in that stored array.
 */
package quabenor.app.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.profile.ProfileActivity;
import quabenor.app.settings.ThemeSettingActivity;
import quabenor.app.utils.Base64;
import quabenor.app.utils.DataUtil;

public class HuDongMessage {

    /**
     * Preference key holding the JSON array; new entries are inserted at index 0, so the newest
     * are first.
     */
    public static final String HUDONG_MESSAGE_CACHE = "hudong_message_cache2";
    /**
     * Values for type; the hug (6) and article-follow (7) kinds are merged per article, and the
     * other kinds stay one entry per notice.
     */
    public static final int TYPE_REPLY_MY_ARTICLE = 1;
    public static final int TYPE_APPEND_MY_FOLLOW_ARTICLE = 2;
    public static final int TYPE_APPEND_MY_REPLY_ARTICLE = 3;
    public static final int TYPE_REPLY_MY_COMMENT = 4;
    public static final int TYPE_FOLLOW_ME = 5;
    public static final int TYPE_HUG_ME = 6;
    public static final int TYPE_FOLLOW_MY_ARTICLE = 7;
    public static final int TYPE_THANK_ME = 8;

    /**
     * One of the TYPE_ constants; it picks the button, detail, text and merge behaviour in the
     * methods below.
     */
    public int type;
    public int comment_id;
    /**
     * 1 when the sender has commented; addToMessageList copies it into has_commented of the
     * sender's HuDongMessageUser when it merges entries.
     */
    public int commented;
    public int article_id;
    public int at_comment_id;
    public int sender_id;
    /**
     * Senders collected for a merged hug or article-follow entry, filled by addToMessageList.
     */
    public ArrayList<HuDongMessageUser> users = new ArrayList<>();
    public String sender_avatar;
    public String sender_login;
    /**
     * Seconds since the epoch; getDataStr multiplies by 1000 to get milliseconds.
     */
    public long created_at;
    /**
     * Every reader passes this through Base64.decodeIfNeeded before showing it.
     */
    public String content;
    public String reference_content;

    /**
     * False for TYPE_FOLLOW_ME, TYPE_FOLLOW_MY_ARTICLE, TYPE_HUG_ME and TYPE_THANK_ME, true for
     * every other type.
     */
    public boolean hasCommentButton() {
        boolean ret = true;
        if (type == TYPE_FOLLOW_ME || type == TYPE_FOLLOW_MY_ARTICLE ||
                type == TYPE_HUG_ME || type == TYPE_THANK_ME) {
            ret = false;
        }
        return ret;
    }

    /**
     * Concatenates type and article_id as decimal text, e.g. type 6 and article 42 give "642".
     */
    public String getUniqueId() {
        return "" + type + article_id;
    }

    /**
     * True for the reply, append, hug and article-follow kinds; false for TYPE_FOLLOW_ME,
     * TYPE_THANK_ME and any other value.
     */
    public boolean isOpenDetail() {
        return type == TYPE_REPLY_MY_ARTICLE || type == TYPE_APPEND_MY_FOLLOW_ARTICLE ||
                type == TYPE_APPEND_MY_REPLY_ARTICLE || type == TYPE_REPLY_MY_COMMENT ||
                type == TYPE_HUG_ME || type == TYPE_FOLLOW_MY_ARTICLE;
    }

    /**
     * Checks the entry's own sender first, then each collected user, so a uid matches whether it
     * is the stored sender or only in users.
     */
    public boolean hasUser(int uid) {
        if (sender_id == uid) { return true; }
        for (int i=0;i<users.size();i++) {
            if (users.get(i).uid == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores an empty array instead of removing the key, so getMessageList afterwards parses "[]"
     * and returns an empty list; commit writes synchronously.
     */
    public static void removeAllMessage(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("secret_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HUDONG_MESSAGE_CACHE, "[]");
        editor.commit();
    }

    /**
     * Joins the users' logins with ", ", makes each one clickable and coloured, then appends a
     * phrase chosen by type.
     */
    public SpannableStringBuilder getUserNames(final Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i =0;i<users.size();i++) {
            // start is taken before the separator is appended, so later names get spans from start
            // + 1, past the comma. E.g. after "ann" (length 3), the second name "bob" makes "ann,
            // bob", and its spans cover 4 to 8: the space and the name.
            int start = builder.toString().length();

            if (i != 0) {
                builder.append(", ");
            }

            // A user with a null login adds no name and no spans.
            if (users.get(i).login != null) {
                builder.append(users.get(i).login);
                // Copied because the anonymous span can only capture an effectively final local,
                // and the loop index changes.
                int position = i;
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Turns off the underline that ClickableSpan draws by default.
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // Opens the profile only for users whose has_commented is 1; the others
                        // get a short toast instead.
                        if (users.get(position).has_commented == 1) {
                            Intent intent = ProfileActivity.getIntent(context,
                                    users.get(position).uid,
                                    users.get(position).login,
                                    sender_avatar, 0, 1, "");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "对方在此之前没有回复过", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                if (i == 0) {
                    builder.setSpan(clickableSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(clickableSpan, start + 1,
                            builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Users who commented get the title color; the others get the theme's text color
                // in night mode, or a semi-transparent gray (alpha 190 of 255) by day.
                if (users.get(i).has_commented == 1) {
                    if (i == 0) {
                        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_title)),
                                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_title)),
                                start + 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    if (ThemeSettingActivity.isNightMode(context)) {
                        if (i == 0) {
                            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)),
                                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)),
                                    start + 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        if (i == 0) {
                            builder.setSpan(new ForegroundColorSpan(Color.argb(190, 86, 86, 87)),
                                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            builder.setSpan(new ForegroundColorSpan(Color.argb(190, 86, 86, 87)),
                                    start + 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        // The trailing phrase depends only on TYPE_HUG_ME, so every other type gets the
        // article-follow wording.
        if (type == TYPE_HUG_ME) {
            builder.append(" 在倾诉中拥抱了你");
        } else {
            builder.append(" 关注了你的倾诉");
        }
        return builder;
    }

    /**
     * Round-trips through Gson text so the org.json tree includes users and every public field;
     * returns null if that text fails to parse.
     */
    public JSONObject getJSONObject() {
        Gson gson = new Gson();
        String result = gson.toJson(this);
        JSONObject messageObject = null;
        try {
            messageObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageObject;
    }

    public int getArticleId() {
        return article_id;
    }

    /**
     * Formats in the device's default time zone and locale.
     */
    public String getDataStr() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(created_at * 1000);
        return simpleDateFormat.format(date);
    }

    public String getSimpleContent(Context context) {
        return Base64.decodeIfNeeded(context, content);
    }

    public String getSimpleReferenceContent(Context context) {
        return Base64.decodeIfNeeded(context, reference_content);
    }

    /**
     * A null content yields "" for every type, even the thank and follow-me types whose text is
     * fixed. Otherwise the reply types get a prefix, the append type a different prefix, thank and
     * follow-me fixed text, and the rest the decoded content.
     */
    public String getMessageContent(Context context) {
        if (content == null) {
            return "";
        } else {
            String contentS = Base64.decodeIfNeeded(context, content);
            if (type == TYPE_REPLY_MY_ARTICLE ||
                    type == TYPE_REPLY_MY_COMMENT) {
                return "回复了你：" + contentS;
            } else if (type == TYPE_APPEND_MY_REPLY_ARTICLE) {
                return "补充了Ta的倾诉：" + getSimpleContent(context);
            } else if (type == TYPE_THANK_ME) {
                return "感谢了你";
            } else if (type == TYPE_FOLLOW_ME) {
                return "关注了你";
            }
            return contentS;
        }
    }

    /**
     * Returns an empty string for a null reference before decoding, unlike
     * getSimpleReferenceContent.
     */
    public String getReferenceContent(Context context) {
        if (reference_content == null) { return ""; }

        return Base64.decodeIfNeeded(context, reference_content);
    }

    /**
     * Hug and article-follow entries report how many users were collected, e.g. three users give
     * the count 3; every other type shows sender_login.
     */
    public String getUserName(Context context) {
        if (type == TYPE_HUG_ME) {
            return "你的倾诉获得了" + users.size() + "个拥抱";
        } else if (type == TYPE_FOLLOW_MY_ARTICLE){
            return "你的倾诉获得了" + users.size() + "个关注";
        } else if (type == TYPE_THANK_ME){
            return sender_login;
        } else {
            return sender_login;
        }
    }

    /**
     * position is an index into the whole stored array, as getMessageList(Context) returns it; an
     * index from the paged overload must first add page * 20. An out-of-range position copies
     * every entry unchanged.
     */
    public static void removeFromMessageList(Context context, int position) {
        SharedPreferences preferences = context.getSharedPreferences("secret_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String jsonArrayStr = preferences.getString(HUDONG_MESSAGE_CACHE, "[]");
        try {
            JSONArray oldJSONArray = new JSONArray(jsonArrayStr);
            JSONArray newJSONArray = new JSONArray();
            for (int i=0;i<oldJSONArray.length();i++) {
                if (i != position) {
                    newJSONArray.put(oldJSONArray.optJSONObject(i));
                }
            }

            editor.putString(HUDONG_MESSAGE_CACHE, newJSONArray.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records one incoming notice: bumps a running counter, merges or prepends the notice in the
     * cache, then broadcasts so the main screen reloads. The counter is committed before any
     * parsing, so it grows even when the cache update fails with a JSONException.
     */
    public static void addToMessageList(Context context, JSONObject jsonObject) {
        SharedPreferences preferences = context.getSharedPreferences("secret_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int num = preferences.getInt("tag_all_hudong_message_number", 0);
        editor.putInt("tag_all_hudong_message_number", num + 1);
        editor.commit();

        HuDongMessage huDongMessage;

        /** update message */
        Gson gson = new Gson();
        // Parsed once so its article_id, sender and commented can be compared with each cached
        // entry.
        huDongMessage = gson.fromJson(jsonObject.toString(), HuDongMessage.class);

        String jsonArrayStr = preferences.getString(HUDONG_MESSAGE_CACHE, "[]");
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);

            /** check user already exist */
            if (jsonObject.optInt("type") == TYPE_FOLLOW_MY_ARTICLE) {
                boolean isExist = false;
                for (int i=0;i<jsonArray.length();i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    HuDongMessage tmpMessage = gson.fromJson(object.toString(), HuDongMessage.class);
                    if (tmpMessage.article_id == huDongMessage.article_id
                            && tmpMessage.type == TYPE_FOLLOW_MY_ARTICLE) {
                        isExist = true;
                        if (!tmpMessage.hasUser(huDongMessage.sender_id)) {
                            HuDongMessageUser user = new HuDongMessageUser();
                            user.has_commented = huDongMessage.commented;
                            user.login = huDongMessage.sender_login;
                            user.uid = huDongMessage.sender_id;
                            tmpMessage.users.add(user);

                            // Rebuilds the array with the updated entry first and the others in
                            // their old order; e.g. a match at index 2 of [a, b, m, c] gives [m',
                            // a, b, c].
                            JSONArray newJsonArray = new JSONArray();
                            newJsonArray.put(tmpMessage.getJSONObject());
                            for (int j=0;j<jsonArray.length();j++) {
                                if (j != i) {
                                    newJsonArray.put(jsonArray.optJSONObject(j));
                                }
                            }
                            jsonArray = newJsonArray;
                        } else {
                            for (int j=0;j<tmpMessage.users.size();j++) {
                                if (tmpMessage.users.get(j).uid == huDongMessage.sender_id
                                        && huDongMessage.commented == 1) {
                                    tmpMessage.users.get(j).has_commented = 1;
                                }
                            }
                            // Written back at index i, so a repeat sender does not move the entry.
                            jsonArray.put(i, tmpMessage.getJSONObject());
                        }
                        // Stops at the first match; later entries for the same article and type
                        // are left alone.
                        break;
                    }
                }
                // No entry for this article yet: a new one is made with its sender as the only
                // collected user and inserted at the front.
                if (!isExist) {
                    HuDongMessage message = gson.fromJson(jsonObject.toString(), HuDongMessage.class);
                    HuDongMessageUser user = new HuDongMessageUser();
                    user.uid = message.sender_id;
                    user.login = message.sender_login;
                    user.has_commented = message.commented;
                    message.users.add(user);
                    jsonArray = DataUtil.insertObjectAtBegin(jsonArray, message.getJSONObject());
                }
                /** check user already exist */
            } else if (jsonObject.optInt("type") == TYPE_HUG_ME) {
                boolean isExist = false;
                for (int i=0;i<jsonArray.length();i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    HuDongMessage tmpMessage = gson.fromJson(object.toString(), HuDongMessage.class);
                    if (tmpMessage.article_id == huDongMessage.article_id
                            && tmpMessage.type == TYPE_HUG_ME) {
                        isExist = true;
                        if (!tmpMessage.hasUser(huDongMessage.sender_id)) {
                            HuDongMessageUser user = new HuDongMessageUser();
                            user.login = huDongMessage.sender_login;
                            user.uid = huDongMessage.sender_id;
                            user.has_commented = huDongMessage.commented;
                            tmpMessage.users.add(user);

                            JSONArray newJsonArray = new JSONArray();
                            newJsonArray.put(tmpMessage.getJSONObject());
                            for (int j=0;j<jsonArray.length();j++) {
                                if (j != i) {
                                    newJsonArray.put(jsonArray.optJSONObject(j));
                                }
                            }
                            jsonArray = newJsonArray;
                        } else {
                            for (int j=0;j<tmpMessage.users.size();j++) {
                                if (tmpMessage.users.get(j).uid == huDongMessage.sender_id
                                        && huDongMessage.commented == 1) {
                                    tmpMessage.users.get(j).has_commented = 1;
                                }
                            }
                            jsonArray.put(i, tmpMessage.getJSONObject());
                        }
                        break;
                    }
                }
                if (!isExist) {
                    HuDongMessage message = gson.fromJson(jsonObject.toString(), HuDongMessage.class);
                    HuDongMessageUser user = new HuDongMessageUser();
                    user.uid = message.sender_id;
                    user.login = message.sender_login;
                    user.has_commented = message.commented;
                    message.users.add(user);
                    jsonArray = DataUtil.insertObjectAtBegin(jsonArray, message.getJSONObject());
                }
            /** update exist message */
            } else if (jsonObject.optInt("type") == TYPE_REPLY_MY_ARTICLE ||
                    jsonObject.optInt("type") == TYPE_REPLY_MY_COMMENT) {
                for (int i=0;i<jsonArray.length();i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    HuDongMessage tmpMessage = gson.fromJson(object.toString(), HuDongMessage.class);
                    // Entries for the same article with another type are passed over, and the
                    // search goes on to the next match.
                    if (tmpMessage.article_id == huDongMessage.article_id) {
                        if (tmpMessage.type == TYPE_HUG_ME || tmpMessage.type == TYPE_FOLLOW_MY_ARTICLE) {

                            boolean isAlreadyExist = false;
                            for (int j = 0; j < tmpMessage.users.size(); j++) {
                                HuDongMessageUser user = tmpMessage.users.get(j);
                                if (user.uid == huDongMessage.sender_id) {
                                    isAlreadyExist = true;
                                    user.has_commented = 1;
                                }
                            }

                            if (!isAlreadyExist) {
                                HuDongMessageUser user = new HuDongMessageUser();
                                user.has_commented = 1;
                                user.login = huDongMessage.sender_login;
                                user.uid = huDongMessage.sender_id;
                                tmpMessage.users.add(user);
                            }

                            JSONArray newJsonArray = new JSONArray();
                            newJsonArray.put(tmpMessage.getJSONObject());
                            for (int j=0;j<jsonArray.length();j++) {
                                if (j != i) {
                                    newJsonArray.put(jsonArray.optJSONObject(j));
                                }
                            }
                            jsonArray = newJsonArray;
                            break;
                        }
                    }
                }
                // Runs whether or not a merged entry was found, so after a merge the order is
                // reply, updated entry, rest; e.g. [A, H], with H the hug entry for this article,
                // becomes [reply, H', A].
                jsonArray = DataUtil.insertObjectAtBegin(jsonArray, jsonObject);
            } else {
                // Every other type is prepended unchanged, with no merging.
                jsonArray = DataUtil.insertObjectAtBegin(jsonArray, jsonObject);
            }

            editor.putString(HUDONG_MESSAGE_CACHE, jsonArray.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent on every call, including when the JSON parsing failed and nothing was written.
        Intent intent = new Intent("action_reset_main_activity_message_data");
        context.sendBroadcast(intent);
    }

    /**
     * Parses the whole stored array with Gson; a missing key falls back to "[]" and gives an empty
     * list.
     */
    public static ArrayList<HuDongMessage> getMessageList(Context context) {
        ArrayList<HuDongMessage> huDongMessages = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("secret_app", Context.MODE_PRIVATE);

        String jsonArrayStr = preferences.getString(HUDONG_MESSAGE_CACHE, "[]");
        Gson gson = new Gson();
        List<HuDongMessage> tmpList = gson.fromJson(jsonArrayStr, new TypeToken<List<HuDongMessage>>(){}.getType());
        huDongMessages.addAll(tmpList);

        return huDongMessages;
    }

    /**
     * Pages hold 20 entries starting at index page * 20; e.g. with 45 stored entries, page 1 gives
     * indexes 20 to 39, page 2 the last 5, and page 3 an empty list.
     */
    public static List<HuDongMessage> getMessageList(Context context, int page) {
        ArrayList<HuDongMessage> huDongMessages = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("secret_app", Context.MODE_PRIVATE);

        String jsonArrayStr = preferences.getString(HUDONG_MESSAGE_CACHE, "[]");
        Gson gson = new Gson();
        List<HuDongMessage> tmpList = gson.fromJson(jsonArrayStr, new TypeToken<List<HuDongMessage>>(){}.getType());
        huDongMessages.addAll(tmpList);

        // pages of 20 messages
        if (page * 20 < huDongMessages.size() &&
                (page + 1) * 20 >= huDongMessages.size()) {
            // subList returns a view over the list built in this call, not over the stored
            // preference data.
            return huDongMessages.subList(page * 20, huDongMessages.size());
        } else if (page * 20 >= huDongMessages.size()) {
            return new ArrayList<HuDongMessage>();
        } else {
            return huDongMessages.subList(page * 20, page * 20 + 20);
        }
    }
}
