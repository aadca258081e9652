/*
 * Dialog kinds that map to fixed integer codes 0 to 5, in declaration order, and back again.
 */
package com.nd.hy.android.mooc.view.base;

public enum DialogType {
        mobileDownload, mobileDownloadNoWifi, mobileContinue, openVideo, openDocument,playVideoNoWifi;

        /**
         * The code comes from the argument, not from the constant the method is called on; for
         * example, openVideo.getCode(openDocument) returns 4.
         */
        public int getCode(DialogType dialogType) {
            switch (dialogType) {
                case mobileDownload:
                    return 0;
                case mobileDownloadNoWifi:
                    return 1;
                case mobileContinue:
                    return 2;
                case openVideo:
                    return 3;
                case openDocument:
                    return 4;
                case playVideoNoWifi:
                    return 5;
                default:
                    return -1;
            }
        }

        /**
         * Overloads the built-in valueOf(String). Any unknown code falls back to mobileDownload,
         * so valueOf(9) and valueOf(-1) both return mobileDownload.
         */
        public static DialogType valueOf(int code) {
            switch (code) {
                case 0:
                    return mobileDownload;
                case 1:
                    return mobileDownloadNoWifi;
                case 2:
                    return mobileContinue;
                case 3:
                    return openVideo;
                case 4:
                    return openDocument;
                case 5:
                    return playVideoNoWifi;
                default:
                    return mobileDownload;
            }
        }
    }
