/*
 * Holds production and test hosts, service prefixes and endpoint paths as compile-time constants,
 * so the Retrofit annotations in DeviceCheckApi can reference them.
 */
package cn.com.talletia.emp.security.device.http

object DeviceCheckHttpConstant {
    const val BASE_MDM_HOST_PROD = "https://api.corp.example/"
    /**
     * The test host uses plain http on port 8888, unlike the https production host.
     */
    const val BASE_MDM_HOST_TEST = "http://test.corp.example:8888/"


    const val EMP_MIC_SERVICE = "zte-icenter-frame-bff/"
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather
     * than its root.
     */
    const val EMP_CHECK_DEVICE = "device/check"
    const val EMP_ENCRYPT_CHECK_DEVICE = "bindDevice/checkDevice"

    //---------------------------------------------------------------------------------------------
    //iepms 相关信息
    const val BASE_MDM_HOST_PROD_EPMS = "https://pms.corp.example/base-bff/"
    const val BASE_MDM_HOST_TEST_EPMS = "https://pms.test.corp.example/base-bff/"


    const val EMP_MIC_SERVICE_APPGATEWAY_EPMS = "zte-crm-iepms-appgateway/"
    const val EMP_ENCRYPT_CHECK_DEVICE_EPMS = "device/login"

    const val EMP_MIC_SERVICE_BCENTER_EPMS = "zte-crm-iepms-bcenter/"
    const val EMP_BIND_DEVICE_EPMS = "device/bindDevice"
    const val EMP_GET_DEVICE_LIST_EPMS = "device/getDeviceList"
    const val EMP_SEND_VALID_CODE_EPMS = "userCenter/sendValidCode"
    const val EMP_VERITY_CODE_EPMS = "userCenter/verifyValidCode"
    const val EMP_UNBIND_DEVICE_EPMS = "api/applications"
    const val EMP_UNBIND_DEVICE_REVOKE_EPMS = "api/applications/batchrevoke"
}
