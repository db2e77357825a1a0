/*
 * Plain holder for one radio station: its name, stream URL, genre, picture link and website, plus
 * string flags such as favorite, active and bad vote. The fields are package-private, so DStanInic
 * reads several of them directly. The other fields go through get and set pairs that do no checks.
 */
package com.fentalia.freedancemusic;

public class DStanStav {
	
    int ID;

	String IME, STREAM,GENRE,PICTURE_LINK,website,FAVORITE,VERXML;
	
	
	String tagovi="";
	
	/**
	 * Defaults to "0", so a station counts as inactive until set to "1"; DStanInic inserts only
	 * entries that hold "1".
	 */
	String aktivna="0";
	
	String dateOfLastUpdate="";
	
	
	String adresaSlike="nekaadresa";
	
	String alarm_appointed;
	
	int zadnja_verzija_za_pravi_alarm;
	
	/**
	 * "1" marks a bad-voted stream; DStanInic carries it over to a new row with the same stream
	 * URL.
	 */
	String bad_strm="0";
	
	

	public int getID() {
		return this.ID;
	}

	public void setID(int iD_iz_tabele) {
		this.ID = iD_iz_tabele;
	}
	
	
	
	public int returnsTheLatestVersionForTheRightAlarm()
	{
		return this.zadnja_verzija_za_pravi_alarm;
	}
	
	
	
	public void setsTheLatestVersionForTheRightAlarm(int zadnja_verzija)
	{
		this.zadnja_verzija_za_pravi_alarm=zadnja_verzija;
	}
	
	
	public String getAlarmPosted() {
		return this.alarm_appointed;
	}

	public void setAlarmPosted(String postavljen_alarma_pokazatelj) {
		this.alarm_appointed = postavljen_alarma_pokazatelj;
	}

	public String getSName() {
		return this.IME;
	}

	
	public void setSName(String sName) {
		this.IME = sName;
	}

	public String getStream() {
		return this.STREAM;
	}

	public void setStream(String streamu) {
		this.STREAM = streamu;
	}
	
	/**
	 * Returns website, not the picture link; the picture link comes from getLinkSlike.
	 */
	public String getLink() {
		return this.website;
	}
	
	public void set_websites(String sajtu) {
		this.website = sajtu;
	}


	public String getGenre() {
		return this.GENRE;
	}

	public void setGenre(String zanru) {
		this.GENRE = zanru;
	}

	public String getLinkSlike() {
		return this.PICTURE_LINK;
	}

	public void setLinkSlike(String slikaUinternetu) {
		this.PICTURE_LINK = slikaUinternetu;
	}

	public String getFavorite() {
		return this.FAVORITE;
	}

	public void setFavorite(String favorite) {
		this.FAVORITE = favorite;
	}
	
	
	public String getAktivna() {
		return this.aktivna;
	}

	public void setAktivna(String aktivnoSt) {
		this.aktivna = aktivnoSt;
	}
	
	
	int favpor;
	
	public int favporeduvrati()
	{	
		return this.favpor;
	}
	public void favporedusetuj(int favoriti)
	{
		this.favpor=favoriti;
	}
	
	
	
	int orgID;
	public int getOrgID() {
		return this.orgID;
	}

	public void setOrgID(int idorg) {
		this.orgID=idorg;
	}
	
	
	
	
	public String getVXml() {
		return this.VERXML;
	}

	public void setVXml(String verzijaXml) {
		this.VERXML = verzijaXml;
	}
	

	
}
