package com.nd.hy.android.download.core;

public final class R {
    public static final class string {
        /************************下载异常信息*****************************/

        /**
         * 文件不完整信息
         */
        public static final int dl_exception_file_incomplete = 2131165437;

        /**
         * 文件大小错误信息
         */
        public static final int dl_exception_file_size_error = 2131165438;

        /**
         * 下载时网络错误信息，即下载时网络有问题
         */
        public static final int dl_exception_network_error = 2131165439;


        /**
         * 网络状态异常信息，即当前只允许Wi-Fi网络下下载，但是网络这却为非Wi-Fi
         */
        public static final int dl_exception_network_state_error = 2131165440;

        /**
         * 下载仓库异常信息
         */
        public static final int dl_exception_repository_error = 2131165441;

        /**
         * 资源不可达信息
         */
        public static final int dl_exception_resource_cannot_reach = 2131165442;

        /**
         * 服务器异常信息
         */
        public static final int dl_exception_server_error = 2131165443;

        /**
         * 空间不足信息
         */
        public static final int dl_exception_storage_not_enough = 2131165444;
    }
}
