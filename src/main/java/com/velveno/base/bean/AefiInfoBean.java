package com.velveno.base.bean;

import com.velveno.date.vo.PicArr;

import java.util.List;

/**
 * An AEFI (adverse event following immunization) report as the server keeps it: the vaccinations,
 * the reporting unit, the recipient, the reaction, the diagnosis and the other notes, each filled
 * by one section of the report screen.
 */
public class AefiInfoBean {
    private List<AefiInoculationBean> aefiInoculation;
    private AefiUnitBean aefiUnit;
    private AefiRecipientBean aefiRecipient;
    private AefiSituationBean aefiSituation;
    private AefiDiagnosisBean aefiDiagnosis;
    private AefiOtherBean aefiOther;
    private Integer skuId;
    private Integer mfrsId;
    private String mfrsName;
    private String commonName;
    private String specs;
    private String sku;
    private Integer state;
    private String remark;

    public List<AefiInoculationBean> getAefiInoculation() { return aefiInoculation; }
    public void setAefiInoculation(List<AefiInoculationBean> aefiInoculation) { this.aefiInoculation = aefiInoculation; }
    public AefiUnitBean getAefiUnit() { return aefiUnit; }
    public void setAefiUnit(AefiUnitBean aefiUnit) { this.aefiUnit = aefiUnit; }
    public AefiRecipientBean getAefiRecipient() { return aefiRecipient; }
    public void setAefiRecipient(AefiRecipientBean aefiRecipient) { this.aefiRecipient = aefiRecipient; }
    public AefiSituationBean getAefiSituation() { return aefiSituation; }
    public void setAefiSituation(AefiSituationBean aefiSituation) { this.aefiSituation = aefiSituation; }
    public AefiDiagnosisBean getAefiDiagnosis() { return aefiDiagnosis; }
    public void setAefiDiagnosis(AefiDiagnosisBean aefiDiagnosis) { this.aefiDiagnosis = aefiDiagnosis; }
    public AefiOtherBean getAefiOther() { return aefiOther; }
    public void setAefiOther(AefiOtherBean aefiOther) { this.aefiOther = aefiOther; }
    public Integer getSkuId() { return skuId; }
    public void setSkuId(Integer skuId) { this.skuId = skuId; }
    public Integer getMfrsId() { return mfrsId; }
    public void setMfrsId(Integer mfrsId) { this.mfrsId = mfrsId; }
    public String getMfrsName() { return mfrsName; }
    public void setMfrsName(String mfrsName) { this.mfrsName = mfrsName; }
    public String getCommonName() { return commonName; }
    public void setCommonName(String commonName) { this.commonName = commonName; }
    public String getSpecs() { return specs; }
    public void setSpecs(String specs) { this.specs = specs; }
    public String getSku() { return sku; }
    public void setSku(String sku) { this.sku = sku; }
    public Integer getState() { return state; }
    public void setState(Integer state) { this.state = state; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }

    public static class AefiInoculationBean {
        private Integer aefiId;
        private String batchNumber;
        private String validityDate;
        private String inoculationDate;
        private String dosage;
        private String dose;
        private String inoculationOrganization;
        private String inoculationRoute;
        private String inoculationSite;
        private String vaccineType;
        private Integer mfrsId;
        private Integer skuId;
        private String commonName;
        private String mfrsName;
        private String sku;
        private String specs;
        private String inoculationOrganizationName;
        private String inoculationRouteName;
        private String inoculationSiteName;
        private String vaccineTypeName;

        public Integer getAefiId() { return aefiId; }
        public void setAefiId(Integer aefiId) { this.aefiId = aefiId; }
        public String getBatchNumber() { return batchNumber; }
        public void setBatchNumber(String batchNumber) { this.batchNumber = batchNumber; }
        public String getValidityDate() { return validityDate; }
        public void setValidityDate(String validityDate) { this.validityDate = validityDate; }
        public String getInoculationDate() { return inoculationDate; }
        public void setInoculationDate(String inoculationDate) { this.inoculationDate = inoculationDate; }
        public String getDosage() { return dosage; }
        public void setDosage(String dosage) { this.dosage = dosage; }
        public String getDose() { return dose; }
        public void setDose(String dose) { this.dose = dose; }
        public String getInoculationOrganization() { return inoculationOrganization; }
        public void setInoculationOrganization(String inoculationOrganization) { this.inoculationOrganization = inoculationOrganization; }
        public String getInoculationRoute() { return inoculationRoute; }
        public void setInoculationRoute(String inoculationRoute) { this.inoculationRoute = inoculationRoute; }
        public String getInoculationSite() { return inoculationSite; }
        public void setInoculationSite(String inoculationSite) { this.inoculationSite = inoculationSite; }
        public String getVaccineType() { return vaccineType; }
        public void setVaccineType(String vaccineType) { this.vaccineType = vaccineType; }
        public Integer getMfrsId() { return mfrsId; }
        public void setMfrsId(Integer mfrsId) { this.mfrsId = mfrsId; }
        public Integer getSkuId() { return skuId; }
        public void setSkuId(Integer skuId) { this.skuId = skuId; }
        public String getCommonName() { return commonName; }
        public void setCommonName(String commonName) { this.commonName = commonName; }
        public String getMfrsName() { return mfrsName; }
        public void setMfrsName(String mfrsName) { this.mfrsName = mfrsName; }
        public String getSku() { return sku; }
        public void setSku(String sku) { this.sku = sku; }
        public String getSpecs() { return specs; }
        public void setSpecs(String specs) { this.specs = specs; }
        public String getInoculationOrganizationName() { return inoculationOrganizationName; }
        public void setInoculationOrganizationName(String inoculationOrganizationName) { this.inoculationOrganizationName = inoculationOrganizationName; }
        public String getInoculationRouteName() { return inoculationRouteName; }
        public void setInoculationRouteName(String inoculationRouteName) { this.inoculationRouteName = inoculationRouteName; }
        public String getInoculationSiteName() { return inoculationSiteName; }
        public void setInoculationSiteName(String inoculationSiteName) { this.inoculationSiteName = inoculationSiteName; }
        public String getVaccineTypeName() { return vaccineTypeName; }
        public void setVaccineTypeName(String vaccineTypeName) { this.vaccineTypeName = vaccineTypeName; }
    }

    public static class AefiUnitBean {
        private Integer aefiId;
        private Integer cdcId;
        private String clinicPhone;
        private String linkman;
        private String clinicLinkman;
        private String phone;
        private String area;
        private String clinicName;
        private String cdcName;

        public Integer getAefiId() { return aefiId; }
        public void setAefiId(Integer aefiId) { this.aefiId = aefiId; }
        public Integer getCdcId() { return cdcId; }
        public void setCdcId(Integer cdcId) { this.cdcId = cdcId; }
        public String getClinicPhone() { return clinicPhone; }
        public void setClinicPhone(String clinicPhone) { this.clinicPhone = clinicPhone; }
        public String getLinkman() { return linkman; }
        public void setLinkman(String linkman) { this.linkman = linkman; }
        public String getClinicLinkman() { return clinicLinkman; }
        public void setClinicLinkman(String clinicLinkman) { this.clinicLinkman = clinicLinkman; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getArea() { return area; }
        public void setArea(String area) { this.area = area; }
        public String getClinicName() { return clinicName; }
        public void setClinicName(String clinicName) { this.clinicName = clinicName; }
        public String getCdcName() { return cdcName; }
        public void setCdcName(String cdcName) { this.cdcName = cdcName; }
    }

    public static class AefiRecipientBean {
        private Integer aefiId;
        private String name;
        private String sex;
        private String birthday;
        private String linkman;
        private String phone;
        private String address;
        private String area;
        private String provinceId;
        private String cityId;
        private String countyId;
        private String relationship;
        private String relationshipName;

        public Integer getAefiId() { return aefiId; }
        public void setAefiId(Integer aefiId) { this.aefiId = aefiId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getBirthday() { return birthday; }
        public void setBirthday(String birthday) { this.birthday = birthday; }
        public String getLinkman() { return linkman; }
        public void setLinkman(String linkman) { this.linkman = linkman; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getArea() { return area; }
        public void setArea(String area) { this.area = area; }
        public String getProvinceId() { return provinceId; }
        public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
        public String getCityId() { return cityId; }
        public void setCityId(String cityId) { this.cityId = cityId; }
        public String getCountyId() { return countyId; }
        public void setCountyId(String countyId) { this.countyId = countyId; }
        public String getRelationship() { return relationship; }
        public void setRelationship(String relationship) { this.relationship = relationship; }
        public String getRelationshipName() { return relationshipName; }
        public void setRelationshipName(String relationshipName) { this.relationshipName = relationshipName; }
    }

    public static class AefiSituationBean {
        private Integer aefiId;
        private String visitDate;
        private String intervalTime;
        private String isVisit;
        private String visitUnit;
        private String symptom;
        private String clinicalDescription;
        private String feverName;
        private String rednessName;
        private String scleromaName;

        public Integer getAefiId() { return aefiId; }
        public void setAefiId(Integer aefiId) { this.aefiId = aefiId; }
        public String getVisitDate() { return visitDate; }
        public void setVisitDate(String visitDate) { this.visitDate = visitDate; }
        public String getIntervalTime() { return intervalTime; }
        public void setIntervalTime(String intervalTime) { this.intervalTime = intervalTime; }
        public String getIsVisit() { return isVisit; }
        public void setIsVisit(String isVisit) { this.isVisit = isVisit; }
        public String getVisitUnit() { return visitUnit; }
        public void setVisitUnit(String visitUnit) { this.visitUnit = visitUnit; }
        public String getSymptom() { return symptom; }
        public void setSymptom(String symptom) { this.symptom = symptom; }
        public String getClinicalDescription() { return clinicalDescription; }
        public void setClinicalDescription(String clinicalDescription) { this.clinicalDescription = clinicalDescription; }
        public String getFeverName() { return feverName; }
        public void setFeverName(String feverName) { this.feverName = feverName; }
        public String getRednessName() { return rednessName; }
        public void setRednessName(String rednessName) { this.rednessName = rednessName; }
        public String getScleromaName() { return scleromaName; }
        public void setScleromaName(String scleromaName) { this.scleromaName = scleromaName; }
    }

    public static class AefiDiagnosisBean {
        private Integer aefiId;
        private String clinicalDiagnosis;
        private String otherClinicalDiagnosis;
        private String reversion;
        private String reversionName;
        private String classification;
        private String isHospitalization;

        public Integer getAefiId() { return aefiId; }
        public void setAefiId(Integer aefiId) { this.aefiId = aefiId; }
        public String getClinicalDiagnosis() { return clinicalDiagnosis; }
        public void setClinicalDiagnosis(String clinicalDiagnosis) { this.clinicalDiagnosis = clinicalDiagnosis; }
        public String getOtherClinicalDiagnosis() { return otherClinicalDiagnosis; }
        public void setOtherClinicalDiagnosis(String otherClinicalDiagnosis) { this.otherClinicalDiagnosis = otherClinicalDiagnosis; }
        public String getReversion() { return reversion; }
        public void setReversion(String reversion) { this.reversion = reversion; }
        public String getReversionName() { return reversionName; }
        public void setReversionName(String reversionName) { this.reversionName = reversionName; }
        public String getClassification() { return classification; }
        public void setClassification(String classification) { this.classification = classification; }
        public String getIsHospitalization() { return isHospitalization; }
        public void setIsHospitalization(String isHospitalization) { this.isHospitalization = isHospitalization; }
    }

    public static class AefiOtherBean {
        private Integer aefiId;
        private String appeal;
        private String attitude;
        private String news;
        private List<PicArr> picArrTwo;
        private List<PicArr> picArrSix;

        public Integer getAefiId() { return aefiId; }
        public void setAefiId(Integer aefiId) { this.aefiId = aefiId; }
        public String getAppeal() { return appeal; }
        public void setAppeal(String appeal) { this.appeal = appeal; }
        public String getAttitude() { return attitude; }
        public void setAttitude(String attitude) { this.attitude = attitude; }
        public String getNews() { return news; }
        public void setNews(String news) { this.news = news; }
        public List<PicArr> getPicArrTwo() { return picArrTwo; }
        public void setPicArrTwo(List<PicArr> picArrTwo) { this.picArrTwo = picArrTwo; }
        public List<PicArr> getPicArrSix() { return picArrSix; }
        public void setPicArrSix(List<PicArr> picArrSix) { this.picArrSix = picArrSix; }
    }
}
