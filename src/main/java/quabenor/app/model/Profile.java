/*
 * Carries the title, content, score, comment and avatar fields of one entry and can be written to
 * and rebuilt from a Parcel.
 */
package quabenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Profile implements Parcelable{

    public String title;
    public String content;
    public String desc;
    public String score;
    public String comment_content;
    public int article_id;
    public int comment_id;
    public String comment_type;
    public String avatar;

    /**
     * Must read in the same order and with the same types that writeToParcel writes. Adding or
     * moving a field means changing both methods, or later fields read the wrong values.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            Profile profile = new Profile();
            profile.title = source.readString();            //0
            profile.content = source.readString();          //1
            profile.desc = source.readString();             //2
            profile.score = source.readString();            //3
            profile.comment_content = source.readString();  //4
            profile.article_id = source.readInt();          //5
            profile.comment_id = source.readInt();          //6
            profile.comment_type = source.readString();     //7
            profile.avatar = source.readString();           //8
            return profile;
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order, seven strings and two ints, is what createFromParcel relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.desc);
        dest.writeString(this.score);
        dest.writeString(this.comment_content);
        dest.writeInt(this.article_id);
        dest.writeInt(this.comment_id);
        dest.writeString(this.comment_type);
        dest.writeString(this.avatar);
    }

}
