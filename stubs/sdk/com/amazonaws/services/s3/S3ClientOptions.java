// Stand-in for aws-java-sdk-s3's S3ClientOptions: path-style or virtual-host addressing.
package com.amazonaws.services.s3;

public class S3ClientOptions {
    final boolean pathStyle;

    S3ClientOptions(boolean pathStyle) {
        this.pathStyle = pathStyle;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean pathStyle;

        public Builder setPathStyleAccess(boolean pathStyle) {
            this.pathStyle = pathStyle;
            return this;
        }

        /**
         * Only path-style access is kept; the real builder has more options.
         */
        public S3ClientOptions build() {
            return new S3ClientOptions(pathStyle);
        }
    }
}
