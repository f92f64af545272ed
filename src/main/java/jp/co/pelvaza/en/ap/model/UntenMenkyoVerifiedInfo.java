/*
 * Adds a SaitoKanSetsuzokuData to the fields inherited from UntenMenkyoInfo, which the implicit
 * super() call initialises first.
 */
package jp.co.pelvaza.en.ap.model;

public class UntenMenkyoVerifiedInfo  extends UntenMenkyoInfo {
	
	/*サイト間接続データ*/
	private SaitoKanSetsuzokuData saitoData = null;

	/**
	 * コンストラクタ。
	 * サイト間接続データはnullで初期化する。
	 */
	public UntenMenkyoVerifiedInfo () {
		saitoData = null;
	}
	
	/*サイト間接続データ取得*/
	public SaitoKanSetsuzokuData getSaitoData() {
		return saitoData;
	}

	/*サイト間接続データ設定（各項目をコピーする）*/
	public void setSaitoData(SaitoKanSetsuzokuData saitoData) {
		// Null clears the field. Otherwise the stored object is created once and then overwritten
		// with all twelve fields, so it is never the same object as the argument.
		if (saitoData != null) {
			if (this.saitoData == null) {
				this.saitoData = new SaitoKanSetsuzokuData();
			}

			this.saitoData.setShs(saitoData.getShs());
			this.saitoData.setRic(saitoData.getRic());
			this.saitoData.setEpr(saitoData.getEpr());
			this.saitoData.setHav(saitoData.getHav());
			this.saitoData.setItv(saitoData.getItv());
			this.saitoData.setSpm(saitoData.getSpm());
			this.saitoData.setKed(saitoData.getKed());
			this.saitoData.setSfn(saitoData.getSfn());
			this.saitoData.setSetuzokusakiurl(saitoData.getSetuzokusakiurl());
			this.saitoData.setMs1(saitoData.getMs1());
			this.saitoData.setMs2(saitoData.getMs2());
			this.saitoData.setMs3(saitoData.getMs3());
		} else {
			this.saitoData = null;
		}
	}

}
