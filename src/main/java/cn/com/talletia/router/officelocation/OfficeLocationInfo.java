/*
 * Carries a user's office location between screens and modules. Because it is Serializable, it can
 * be put into an Intent or Bundle extra as it is. Every field is a string with a plain getter and
 * setter and no checks, so any field may be null.
 */
package cn.com.talletia.router.officelocation;

import java.io.Serializable;

/**
 * 办公地点: the country, province and city (code and name) of a user's office, with free text.
 */
public class OfficeLocationInfo implements Serializable {
    /**
     * Identifies whose office this location describes; it is kept apart from the place fields.
     */
    private String employeeShortId;
    /**
     * Country, province and city each come as a code and a name. Nothing here keeps a code and its
     * name in agreement, so both setters of a pair should be called together.
     */
    private String countryCode;
    private String countryName;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    /**
     * Free text for the location below city level. It is set on its own, apart from the codes.
     */
    private String detailLocation;

    public String getEmployeeShortId() {
        return employeeShortId;
    }

    public void setEmployeeShortId(String employeeShortId) {
        this.employeeShortId = employeeShortId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDetailLocation() {
        return detailLocation;
    }

    public void setDetailLocation(String detailLocation) {
        this.detailLocation = detailLocation;
    }
}
