package cn.com.talletia.router.document;

/**
 * 打开文档详情的参数: the document, its space, name and version, and for a tenant file the
 * origin service with its access key and verify code.
 */
public class ShareParamInfo {
    public String document_id;
    public String space_id;
    public String file_name;
    public String version_num;
    public String groupKey;
    public String xOriginServiceName;
    public String xAccessKey;
    public String xVerifyCode;
    public boolean tenantFile;

    public boolean isTenantFile() {
        return tenantFile;
    }

    public void setTenantFile(boolean tenantFile) {
        this.tenantFile = tenantFile;
    }
}
