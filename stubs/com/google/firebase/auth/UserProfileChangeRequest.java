// Stands in for com.google.firebase.auth.UserProfileChangeRequest (firebase-auth): the profile
// change handed to FirebaseUser.updateProfile. Only the display name is used by the app.
package com.google.firebase.auth;

public class UserProfileChangeRequest {
    private final String displayName;
    private final boolean removeDisplayName;

    UserProfileChangeRequest(String displayName, boolean removeDisplayName) {
        this.displayName = displayName;
        this.removeDisplayName = removeDisplayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    boolean changesDisplayName() {
        return displayName != null || removeDisplayName;
    }

    public static class Builder {
        private String displayName;
        private boolean removeDisplayName;

        /** A null name removes the display name. */
        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            this.removeDisplayName = displayName == null;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName, removeDisplayName);
        }
    }
}
