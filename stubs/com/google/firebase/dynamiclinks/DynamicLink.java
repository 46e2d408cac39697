package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for Firebase Dynamic Links' DynamicLink (not served). A short link is the prefix and
 * a code numbered in the order links are made; the same long link keeps its code. The preview
 * link is the short link with "?d=1". A prefix that is not an http(s) URL, or no link, fails.
 */
public class DynamicLink {

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    public static class Builder {
        private String prefix;
        private Uri link;
        private AndroidParameters androidParameters;

        public Builder setDomainUriPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            this.androidParameters = parameters;
            return this;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        /**
         * Unlike the real builder, which asks the Dynamic Links service for the link, this returns
         * a Task that is already finished.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (prefix == null || !(prefix.startsWith("https://") || prefix.startsWith("http://")) || link == null) {
                return Tasks.forException(new IllegalArgumentException("Bad domain prefix or link"));
            }
            String longLink = link + "|" + (androidParameters == null ? 0 : androidParameters.minimumVersion);
            // Codes count up in base 36 and last for the life of the process, where the service
            // picks its own suffixes: the first long link gets 1, and the thirty-sixth gets 10.
            String code = CODES.computeIfAbsent(longLink, k -> Integer.toString(CODES.size() + 1, 36));
            Uri shortLink = Uri.parse(prefix.replaceAll("/+$", "") + "/" + code);
            Uri previewLink = shortLink.buildUpon().appendQueryParameter("d", "1").build();
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return previewLink;
                }
            });
        }
    }

    public static class AndroidParameters {
        final int minimumVersion;

        AndroidParameters(int minimumVersion) {
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {
            private int minimumVersion;

            public Builder setMinimumVersion(int version) {
                this.minimumVersion = version;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(minimumVersion);
            }
        }
    }
}
