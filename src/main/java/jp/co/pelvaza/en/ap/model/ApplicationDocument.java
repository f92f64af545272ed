/*
 * Flat container for one application's texts, applicant details, image bytes and lists of
 * control-number fields. There are no accessors, so callers read and write the public fields
 * directly. After construction, the nine text fields initialised with "" stay empty strings. The
 * other String fields are null and the two single byte fields are 0. Every byte array is null, and
 * every list is an empty ArrayList ready for adding.
 */
package jp.co.pelvaza.en.ap.model;

import java.util.ArrayList;

public class ApplicationDocument {

    public String headerText = "";
    public String bodyText = "";
    public String footerText = "";
    public String detailText = "";
    public String errorText = "";
    public String fileText = "";
    public String applicantName;
    public String jushoText = "";
    public String applicantAddress;
    public String applicantBirthDate;
    public String applicantSex;
    public String applicantNationality;
    public String applicantStatus;
    public String periodOfStay;
    public String permitType;
    public String residenceCardNumber;
    /**
     * imageData is a single byte, not an array like the other image fields, and it starts at 0.
     */
    public byte imageData;
    public byte[] binaryData = null;
    public byte typeFlag;
    public String otherText = "";
    public String payloadText = "";
    public String registrationNumber;
    public String sponsorName;
    public String issueDate;
    public String zoneCode;
    public String handlerName;
    public String kindCode;
    public String yearCode;
    public String groupCode;
    public String locationCode;
    public String qualification;
    public String workPermitCode;
    public String numberText;
    public String memo;
    public String xmlText;
    public String wordText;
    public String yesNo;
    public String zipCode;
    public String updateDate;
    public String terminalId;
    public String versionText;
    public String extraInfo;
    public byte[] photoData = null;//写真データ
    /**
     * controlNumberList holds the base ControlNumberField type, while the eight lists below hold
     * ExtendedControlNumberField, whose string constructor keeps a different slice of its input.
     */
    public ArrayList<ControlNumberField> controlNumberList = null;//管理番号
    public ArrayList<ExtendedControlNumberField> shinseiRecordList = null;//申請受付番号
    public ArrayList<ExtendedControlNumberField> attachmentList = null;//添付書類申請受付番号
    public ArrayList<ExtendedControlNumberField> historyList = null;
    public ArrayList<ExtendedControlNumberField> pendingList = null;
    public ArrayList<ExtendedControlNumberField> rejectedList = null;
    public ArrayList<ExtendedControlNumberField> reviewList = null;//再審査申請
    public ArrayList<ExtendedControlNumberField> notifiedList = null;
    public ArrayList<ExtendedControlNumberField> excludedList = null;
    public byte[] backImageData = null;//在留カード裏面画像
    public byte[] sealData = null;
    public byte[] hologramData = null;
    public byte[] thumbnailData = null;
    public byte[] rawData = null;

    /**
     * Most assignments here repeat the field initialisers and so change nothing. The lists are the
     * exception: they are declared null and become empty here, so callers can add to them without
     * a null check.
     */
    public ApplicationDocument() {
        this.headerText = "";
        this.bodyText = "";
        this.footerText = "";
        this.detailText = "";
        this.errorText = "";
        this.fileText = "";
        this.jushoText = "";
        this.otherText = "";
        this.payloadText = "";
        binaryData = null;
        new ArrayList<Object>();
        controlNumberList = new ArrayList<ControlNumberField>();
        shinseiRecordList = new ArrayList<ExtendedControlNumberField>();
        attachmentList = new ArrayList<ExtendedControlNumberField>();
        historyList = new ArrayList<ExtendedControlNumberField>();
        pendingList = new ArrayList<ExtendedControlNumberField>();
        rejectedList = new ArrayList<ExtendedControlNumberField>();
        reviewList = new ArrayList<ExtendedControlNumberField>();
        notifiedList = new ArrayList<ExtendedControlNumberField>();
        new ArrayList<Object>();
        excludedList = new ArrayList<ExtendedControlNumberField>();
        photoData = null;
        backImageData = null;
        sealData = null;
        hologramData = null;
        thumbnailData = null;
        rawData = null;
    }
}
