/*
 * Plain mutable holder that pairs a SKU with clinic-side and cdc-side upload identifiers, a status
 * and a years string, exposed only through getters and setters.
 */
package com.velveno.base.bean;

public class JurisditionPostStatue {
    /**
     * Ids are boxed Long, so null marks an unset id, and unboxing a null getter result into a long
     * would throw NullPointerException.
     */
    private Long clinicId;
    private Long clinicUploadId;
    /**
     * The upload SKU ids are Strings although skuId is a Long, so comparing them needs a
     * conversion.
     */
    private String clinicUploadSkuId;
    private Long skuId;
    /**
     * Primitive int, so it reads 0 until setSkuStatus is called.
     */
    private int skuStatus ;
    private String years;
    private Long cdcId;
    private String cdcUpload;
    private String cdcUploadSkuId;

    public Long getClinicId() {
        return clinicId;
    }

    public void setClinicId(Long clinicId) {
        this.clinicId = clinicId;
    }

    public Long getClinicUploadId() {
        return clinicUploadId;
    }

    public void setClinicUploadId(Long clinicUploadId) {
        this.clinicUploadId = clinicUploadId;
    }

    public String getClinicUploadSkuId() {
        return clinicUploadSkuId;
    }

    public void setClinicUploadSkuId(String clinicUploadSkuId) {
        this.clinicUploadSkuId = clinicUploadSkuId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public int getSkuStatus() {
        return skuStatus;
    }

    public void setSkuStatus(int skuStatus) {
        this.skuStatus = skuStatus;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public Long getCdcId() {
        return cdcId;
    }

    public void setCdcId(Long cdcId) {
        this.cdcId = cdcId;
    }

    public String getCdcUpload() {
        return cdcUpload;
    }

    public void setCdcUpload(String cdcUpload) {
        this.cdcUpload = cdcUpload;
    }

    public String getCdcUploadSkuId() {
        return cdcUploadSkuId;
    }

    public void setCdcUploadSkuId(String cdcUploadSkuId) {
        this.cdcUploadSkuId = cdcUploadSkuId;
    }
}
