// Stand-in for the Account Kit SDK's AccountKitConfiguration (builder: a(int) = setTheme,
// a(boolean) = setReadPhoneStateEnabled).
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitConfiguration implements Parcelable {
    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;
    private final AccountKitActivity.TitleType titleType;
    private final int theme;
    private final boolean readPhoneStateEnabled;

    AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType,
                            AccountKitActivity.TitleType titleType, int theme, boolean readPhoneStateEnabled) {
        this.loginType = loginType;
        this.responseType = responseType;
        this.titleType = titleType;
        this.theme = theme;
        this.readPhoneStateEnabled = readPhoneStateEnabled;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType.name());
        dest.writeString(responseType.name());
        dest.writeString(titleType.name());
        dest.writeInt(theme);
        dest.writeByte((byte) (readPhoneStateEnabled ? 1 : 0));
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel in) {
            return new AccountKitConfiguration(LoginType.valueOf(in.readString()),
                    AccountKitActivity.ResponseType.valueOf(in.readString()),
                    AccountKitActivity.TitleType.valueOf(in.readString()), in.readInt(), in.readByte() != 0);
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    /**
     * This builder lacks most of the SDK builder's options, such as a default country code or an
     * initial phone number. The activity stub reads only the login type and the theme, so the
     * response type, title type and read-phone-state flag are only parcelled.
     */
    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private AccountKitActivity.TitleType titleType = AccountKitActivity.TitleType.LOGIN;
        private int theme;
        private boolean readPhoneStateEnabled;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        /** setTheme */
        public AccountKitConfigurationBuilder a(int theme) {
            this.theme = theme;
            return this;
        }

        public AccountKitConfigurationBuilder setTitleType(AccountKitActivity.TitleType titleType) {
            this.titleType = titleType;
            return this;
        }

        /** setReadPhoneStateEnabled */
        public AccountKitConfigurationBuilder a(boolean enabled) {
            this.readPhoneStateEnabled = enabled;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType, titleType, theme, readPhoneStateEnabled);
        }
    }
}
