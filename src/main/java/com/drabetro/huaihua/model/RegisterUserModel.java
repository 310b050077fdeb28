/*
 * Container for two lists, one of registered users and one of user counts, each entry a small bean
 * of String fields. It implements Parcelable through CREATOR and a protected Parcel constructor,
 * so instances can pass through Android's Parcel mechanism.
 */
package com.drabetro.huaihua.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RegisterUserModel implements Parcelable {

    /**
     * Each list field shares its name with a nested class. Java keeps type and field names in
     * separate namespaces, so List<RegisterUser> here still means the nested type.
     */
    private List<RegisterUser> RegisterUser;
    private List<UserCount> UserCount;

    public static class RegisterUser{
        private String ID;
        private String CreateTime;
        private String UserGUID;
        private String UserNickName;
        private String UserIcon;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserGUID() {
            return UserGUID;
        }

        public void setUserGUID(String UserGUID) {
            this.UserGUID = UserGUID;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public String getUserIcon() {
            return UserIcon;
        }

        public void setUserIcon(String UserIcon) {
            this.UserIcon = UserIcon;
        }
    }

    /**
     * Wraps a single count held as text. Reading it from the outer class goes through the list, as
     * in getUserCount().get(0).getUserCount(), which throws on an empty or null list.
     */
    public static class UserCount {
        private String UserCount;

        public String getUserCount() {
            return UserCount;
        }

        public void setUserCount(String UserCount) {
            this.UserCount = UserCount;
        }
    }

    public List<RegisterUser> getRegisterUser() {
        return RegisterUser;
    }

    /**
     * Stores the given list reference as the registered-user list; null is accepted.
     */
    public void RegisterUser(List<RegisterUser> RegisterUser) {
        this.RegisterUser = RegisterUser;
    }


    public List<UserCount> getUserCount() {
        return UserCount;
    }

    public void setUserCount(List<UserCount> UserCount) {
        this.UserCount = UserCount;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected RegisterUserModel(Parcel in) {
    }

    public static final Parcelable.Creator<RegisterUserModel> CREATOR = new Parcelable.Creator<RegisterUserModel>() {
        @Override
        public RegisterUserModel createFromParcel(Parcel source) {
            return new RegisterUserModel(source);
        }

        @Override
        public RegisterUserModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcel needs when it
            // reads arrays of this type.
            return new RegisterUserModel[size];
        }
    };
}
