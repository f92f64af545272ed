/*
 * Holds verified card data: kenmen, photo and signature images, an added-at time, an address, a
 * status code, a receipt number, a check date, a check flag and a SaitoKanSetsuzokuData. The
 * byte-array setters store copies, and setSaitoData copies values into an object this instance
 * owns, so later edits to the arguments do not reach it. The getters, though, return the internal
 * objects directly. Strings start empty, arrays and saitoData start null, and the flag starts
 * false.
 */
package jp.co.pelvaza.en.ap.model;

public class ZairyuCardVerifiedInfo {

	private byte[] kenmen=null;//券面
	private byte[] picture=null;//写真
	private String addDate=""; //追加取得日時
	private String address=""; //住所
	private String permAppStatusCode="";//在留資格
	private byte[] signature = null; //署名画像
	private SaitoKanSetsuzokuData saitoData = null;//再鑑用データ
	private String uketukeNumber = ""; //受付番号
	private String checkDate = "";
	private boolean checkFlg = false;

	public ZairyuCardVerifiedInfo() {

		//券面情報
		kenmen=null;
		picture=null;//写真
		addDate="";  //追加取得日時
		address="";  //住所
		permAppStatusCode="";//在留資格
		signature=null; //署名画像
		//再鑑用データ
		saitoData = null;
		uketukeNumber = ""; //受付番号
		checkDate="";//照合処理日時
		checkFlg = false;//真贋フラグ
	}
	public String getAddDate() {
		return addDate;
	}
	public String getAddress() {
		return address;
	}
	public String getCheckDate() {
		return checkDate;
	}
	public boolean getCheckFlg() {
		return checkFlg;
	}

	public byte[] getKenmen() {
		return kenmen;
	}
	public String getPermAppStatusCode() {
		return permAppStatusCode;
	}
	public byte[] getPicture() {
		return picture;
	}
	public SaitoKanSetsuzokuData getSaitoData() {
		return saitoData;
	}
	public byte[] getSignature() {
		return signature;
	}
	public String getUketukeNumber() {
		return uketukeNumber;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public void setCheckFlg(boolean checkFlg) {
		this.checkFlg = checkFlg;
	}

	public void setKenmen(byte[] kenmen) {
		// Copies into a new array of the same length, so a zero-length input gives a zero-length
		// copy rather than null; setPicture and setSignature do the same.
		if(kenmen!=null){
			this.kenmen = new byte[kenmen.length];
			System.arraycopy(kenmen, 0, this.kenmen, 0, kenmen.length);
		}else{
			this.kenmen = null;
		}
	}
	public void setPermAppStatusCode(String status) {
		this.permAppStatusCode = status;
	}
	public void setPicture(byte[] picture) {
		if(picture!=null){
			this.picture = new byte[picture.length];
			System.arraycopy(picture, 0, this.picture, 0, picture.length);
		}else{
			this.picture = null;
		}
	}
	public void setSaitoData(SaitoKanSetsuzokuData saitoKanSetsuzokuData) {
		// A null argument clears saitoData. Otherwise the first call creates a
		// SaitoKanSetsuzokuData, and later calls reuse it, overwriting all twelve values read
		// through the argument's getters. The argument object itself is never kept, but an object
		// obtained earlier from getSaitoData is the one that later calls overwrite.
		if(saitoKanSetsuzokuData!=null){
			if(saitoData==null){
				this.saitoData = new SaitoKanSetsuzokuData();
			}
			this.saitoData.setShs(saitoKanSetsuzokuData.getShs());
			this.saitoData.setRic(saitoKanSetsuzokuData.getRic());
			this.saitoData.setEpr(saitoKanSetsuzokuData.getEpr());
			this.saitoData.setHav(saitoKanSetsuzokuData.getHav());
			this.saitoData.setItv(saitoKanSetsuzokuData.getItv());
			this.saitoData.setSpm(saitoKanSetsuzokuData.getSpm());
			this.saitoData.setKed(saitoKanSetsuzokuData.getKed());
			this.saitoData.setSfn(saitoKanSetsuzokuData.getSfn());
			this.saitoData.setSetuzokusakiurl(saitoKanSetsuzokuData.getSetuzokusakiurl());
			this.saitoData.setMs1(saitoKanSetsuzokuData.getMs1());
			this.saitoData.setMs2(saitoKanSetsuzokuData.getMs2());
			this.saitoData.setMs3(saitoKanSetsuzokuData.getMs3());
		}else{
			this.saitoData = null;
		}
	}
	public void setSignature(byte[] signature) {
		if(signature!=null){
			this.signature = new byte[signature.length];
			System.arraycopy(signature, 0, this.signature, 0, signature.length);
		}else{
			this.signature = null;
		}
	}
	public void setUketukeNumber(String uketukeNumber) {
		this.uketukeNumber = uketukeNumber;
	}

}
