/*
 * Carries one outlet record as Gson maps it from the JSON keys named in @SerializedName, plus an
 * isDefault flag that has no annotation. The logo getters do not return the stored paths: each
 * prefixes the LAN base address from URLUtils and a slash and turns backslashes into slashes,
 * while toString shows the raw stored paths. compareTo treats outlets with equal names or equal
 * codes as equal and otherwise orders by name.
 */
package cn.com.torvania.network.vo;

import cn.com.torvania.network.utils.URLUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Outlets implements Serializable, Comparable<Outlets> {
	/**
	 * Fixed version id; changing it makes previously serialized Outlets objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6196912269907138839L;
	@SerializedName("OutletsName")
	private String outletsName;
	@SerializedName("OutletsCode")
	private String outletsCode;
	@SerializedName("OutletsType")
	private String outletsType;
	@SerializedName("Province")
	private String province;
	@SerializedName("City")
	private String city;
	@SerializedName("LocationDesc")
	private String locationDesc;
	@SerializedName("OutletsDesc")
	private String outletsDesc;
	@SerializedName("BookPhone1")
	private String bookPhone1;
	@SerializedName("BookPhone2")
	private String bookPhone2;
	@SerializedName("LogoL")
	private String logoL;
	@SerializedName("LogoM")
	private String logoM;
	@SerializedName("LogoS")
	private String logoS;
	@SerializedName("OutletsPhotos")
	private ArrayList<Photo> outletsPhotos;
	@SerializedName("PromotionPhotos")
	private ArrayList<Photo> promotionPhotos;
	private boolean isDefault;

	public Outlets() {
		super();
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getOutletsName() {
		return outletsName;
	}

	public void setOutletsName(String outletsName) {
		this.outletsName = outletsName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocationDesc() {
		return locationDesc;
	}

	public void setLocationDesc(String locationDesc) {
		this.locationDesc = locationDesc;
	}

	public String getOutletsDesc() {
		return outletsDesc;
	}

	public void setOutletsDesc(String outletsDesc) {
		this.outletsDesc = outletsDesc;
	}

	public String getBookPhone1() {
		return bookPhone1;
	}

	public void setBookPhone1(String bookPhone1) {
		this.bookPhone1 = bookPhone1;
	}

	public String getBookPhone2() {
		return bookPhone2;
	}

	public void setBookPhone2(String bookPhone2) {
		this.bookPhone2 = bookPhone2;
	}

	public String getOutletsType() {
		return outletsType;
	}

	public void setOutletsType(String outletsType) {
		this.outletsType = outletsType;
	}

	/**
	 * Builds the URL on every read: a stored path logos\a.png becomes the LAN base +
	 * "/logos/a.png"; a null logoL throws NullPointerException because replace is called on it.
	 */
	public String getLogoL() {
		return URLUtils.getLAN_BASE_URL() + "/" + logoL.replace("\\", "/");
	}

	/**
	 * Stores the raw path; the base address is added only when read, so a value that already
	 * contains it gets the base twice.
	 */
	public void setLogoL(String logoL) {
		this.logoL = logoL;
	}

	/**
	 * Same rewriting as getLogoL, applied to logoM, with the same NullPointerException when it is
	 * null.
	 */
	public String getLogoM() {
		return URLUtils.getLAN_BASE_URL() + "/" + logoM.replace("\\", "/");
	}

	public void setLogoM(String logoM) {
		this.logoM = logoM;
	}

	/**
	 * Same rewriting as getLogoL, applied to logoS.
	 */
	public String getLogoS() {
		return URLUtils.getLAN_BASE_URL() + "/" + logoS.replace("\\", "/");
	}

	public void setLogoS(String logoS) {
		this.logoS = logoS;
	}

	/**
	 * Returns the stored list itself, which is null when the JSON had no OutletsPhotos key;
	 * getPromotionPhotos behaves the same.
	 */
	public ArrayList<Photo> getOutletsPhotos() {
		return outletsPhotos;
	}

	public void setOutletsPhotos(ArrayList<Photo> outletsPhotos) {
		this.outletsPhotos = outletsPhotos;
	}

	public ArrayList<Photo> getPromotionPhotos() {
		return promotionPhotos;
	}

	public void setPromotionPhotos(ArrayList<Photo> promotionPhotos) {
		this.promotionPhotos = promotionPhotos;
	}

	public String getOutletsCode() {
		return outletsCode;
	}

	public void setOutletsCode(String outletsCode) {
		this.outletsCode = outletsCode;
	}

	/**
	 * Two outlets compare as 0 when either their names or their codes are equal, and every other
	 * pair is ordered by name. This outlet's name must be non-null, and so must its code when the
	 * names differ.
	 */
	@Override
	public int compareTo(Outlets outlets) {
		if (this.getOutletsName().equals(outlets.getOutletsName())
				|| this.getOutletsCode().equals(outlets.getOutletsCode())) {
			return 0;
		}

		// Reached only when both names and codes differ, e.g. names B and A with codes 2 and 1
		// give a positive result, while names A and B with both codes 7 returned 0 above.
		return this.getOutletsName().compareTo(outlets.getOutletsName());
	}

	@Override
	public String toString() {
		// Prints the raw logo fields, not the URLs the logo getters build.
		return "Outlets [outletsName=" + outletsName + ", outletsCode="
				+ outletsCode + ", outletsType=" + outletsType + ", province="
				+ province + ", city=" + city + ", locationDesc="
				+ locationDesc + ", outletsDesc=" + outletsDesc
				+ ", bookPhone1=" + bookPhone1 + ", bookPhone2=" + bookPhone2
				+ ", logoL=" + logoL + ", logoM=" + logoM + ", logoS=" + logoS
				+ ", outletsPhotos=" + outletsPhotos + ", promotionPhotos="
				+ promotionPhotos + ", isDefault=" + isDefault + "]";
	}
}
