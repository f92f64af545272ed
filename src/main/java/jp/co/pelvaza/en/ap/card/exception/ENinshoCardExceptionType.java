/*
 * Defines every error that reading a card over NFC can report: each constant carries a
 * two-character status code, an eight-digit error code, a detail string and a Japanese message for
 * the user. The message texts cover the individual number card, a driving licence and a residence
 * card. Each error code is built from a three-digit group prefix, then the two status digits, then
 * a three-digit serial. For example, 20021020 splits into 200, 21 and 020, matching that
 * constant's status "21". Constants are grouped by the card applet or step that failed, using
 * prefixes 100, 200, 300, 400, 500, 510 and 600. Each constructor call stores the four values
 * through the public setters, the getters read them back, and the same setters can overwrite them
 * later on the shared constant.
 */
package jp.co.pelvaza.en.ap.card.exception;

/**
 * Every constant passes its arguments in the order status code, error code, detail, message, which
 * is not the order the fields are declared below. Detail and status are both String, so swapping
 * those two arguments would still compile and would silently break the code layout. Every constant
 * shown passes an empty detail.
 */
public enum ENinshoCardExceptionType {
    //***** NFC例外 ---------- begin

    //connect
    CARD_NFC_TAGWASLOST(
                            "00",
                            10000010,
                            "",
                            "個人番号カードに接続できません。"
    ),

    /**
     * From here the NFC group switches to status "99" and numbers its serials 010, 020, 030 and so
     * on in steps of ten, all under prefix 100. This constant is therefore 100, 99, 010. A new NFC
     * failure of this kind placed after the last one would take 10099080.
     */
    CARD_NFC_ERROR(
                            "99",
                            10099010,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * Unlike most "99" entries, this constant and the next carry their own messages. This one says
     * the feature cannot be used on this smartphone; the next says the phone's NFC setting is off
     * and must be changed. Choosing the right one therefore changes what the user is told, not
     * only the error code.
     */
    CARD_NFC_NONFC(
                            "99",
                            10099020,
                            "",
                            "本スマートフォンでは当機能をご利用になれません。"
    ),
    CARD_NFC_NONNFC(
                            "99",
                            10099030,
                            "",
                            "スマートフォンのNFC機能がOFFになっています。設定を変更してください。"
    ),
    /**
     * This constant and the remaining NFC constants show the same maintenance message, which asks
     * the user to start the procedure again from the beginning. Only the constant name and the
     * error code serial (040 to 070) tell them apart.
     */
    CARD_NFC_NOTNFCACTION(
                            "99",
                            10099040,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_NFC_NOINTENTACTION(
                            "99",
                            10099050,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_NFC_TAGISNULL(
                            "99",
                            10099060,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_NFC_TAGGETERROR(
                            "99",
                            10099070,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),

    //***** NFC例外 ---------- end


    //***** 券面/券面事項入力補助APの例外 2000番台 ---------- begin

    CARD_FACE_PWINCORRECT1(
                            "00",
                            20000010,
                            "",
                            "券面事項入力補助用パスワードを正しく入力してください。次回間違えるとパスワードがロックされます。"
    ),
    /**
     * This constant pairs with the one above. INCORRECT1 adds a warning that the next wrong entry
     * will lock the password; INCORRECT2 gives only the plain re-enter prompt. Nothing in this
     * enum picks between them, so the caller must choose by how many tries remain. Both use status
     * "00", giving 20000010 and 20000020.
     */
    CARD_FACE_PWINCORRECT2(
                            "00",
                            20000020,
                            "",
                            "券面事項入力補助用パスワードを正しく入力してください。"
    ),
    /**
     * Every constant named AIDERROR in this enum uses status "20". Here the code is 200, 20, 010,
     * which gives 20020010. The messages differ by group: this one asks the user to check the card
     * is the right one, while some other AIDERROR constants only say the card cannot be used.
     */
    CARD_FACE_AIDERROR(
                            "20",
                            20020010,
                            "",
                            "このカードは利用できません。カードが正しいかご確認ください。"
    ),
    /**
     * LOCK's message says the password has just been locked, while LOCKED's says it was already
     * locked. LOCK takes serial 020 and LOCKED takes 010, so the serials run opposite to
     * declaration order. The certificate and face-applet groups follow the same pattern, while the
     * licence group numbers its pair the other way round.
     */
    CARD_FACE_LOCK(
                            "21",
                            20021020,
                            "",
                            "券面事項入力補助用パスワードがロックされました。公的個人認証サービスポータルサイトをご確認の上、パスワードロックの解除手続きを行ってください。"
    ),
    CARD_FACE_LOCKED(
                            "21",
                            20021010,
                            "",
                            "券面事項入力補助用パスワードがロックされています。公的個人認証サービスポータルサイトをご確認の上、パスワードロックの解除手続きを行ってください。"
    ),
    /**
     * Status "22" appears only on this constant. Its message says this card cannot be used, the
     * same text as the "23" and "24" constants that follow, so only the status and error code
     * separate these cases.
     */
    CARD_FACE_VERSIONERROR(
                            "22",
                            20022010,
                            "",
                            "この個人番号カードは利用できません。"
    ),
    /**
     * The three CERTERROR constants share status "23" and the same message, and differ only in
     * serials 010, 020 and 030. A further variant would take 20023040.
     */
    CARD_FACE_CERTERROR(
                            "23",
                            20023010,
                            "",
                            "この個人番号カードは利用できません。"
    ),
    CARD_FACE_CERTERROR2(
                            "23",
                            20023020,
                            "",
                            "この個人番号カードは利用できません。"
    ),
    CARD_FACE_CERTERROR3(
                            "23",
                            20023030,
                            "",
                            "この個人番号カードは利用できません。"
    ),
    /**
     * Status "24" is also used by CARD_FACEAPP_INNERCERTERROR, whose code 60024010 differs from
     * this one only in the group prefix, 600 instead of 200.
     */
    CARD_FACE_INNERCERTERROR(
                            "24",
                            20024010,
                            "",
                            "この個人番号カードは利用できません。"
    ),
    /**
     * From here the group lists SELECT and READ constants in pairs, all with status "99". Each
     * SELECT takes serial 010, 030, 050 and so on, and its partner takes the next serial, ten
     * higher. For the password step the partner is PWERROR (040) rather than a READ constant.
     */
    CARD_FACE_SELECTAPBASICERROR(
                            "99",
                            20099010,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_READAPBASICERROR(
                            "99",
                            20099020,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * This SELECT pairs with CARD_FACE_PWERROR below (030 and 040), not with a READ constant. The
     * serial run still stays in steps of ten.
     */
    CARD_FACE_SELECTPWERROR(
                            "99",
                            20099030,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_PWERROR(
                            "99",
                            20099040,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The key, number, basic-data and certificate pairs continue the run from 050 to 140. A SELECT
     * always sits at a serial ending in 50 or 10 of its hundred and its READ ten above, for
     * example 20099090 and 20099100.
     */
    CARD_FACE_SELECTINNERKEYERROR(
                            "99",
                            20099050,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_READINNERKEYERROR(
                            "99",
                            20099060,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_SELECTCERTKEYERROR(
                            "99",
                            20099070,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_READCERTKEYERROR(
                            "99",
                            20099080,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_SELECTMNERROR(
                            "99",
                            20099090,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_READMNERROR(
                            "99",
                            20099100,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_SELECTBASICDATAERROR(
                            "99",
                            20099110,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_READBASICDATAERROR(
                            "99",
                            20099120,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_SELECTMNBASICCERTERROR(
                            "99",
                            20099130,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACE_READMNBASICCERTERROR(
                            "99",
                            20099140,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * This constant closes the group at serial 150. The face-applet group has a constant of the
     * same name ending, CARD_FACEAPP_ENCRYPTRAMDOMERROR, with code 60099090, so the prefix is what
     * separates the two.
     */
    CARD_FACE_ENCRYPTRAMDOMERROR(
                            "99",
                            20099150,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),

    //***** 券面/券面事項入力補助APの例外 2000番台 ---------- end

    //***** 電子署名用Applet例外　3000-3099 　----------------　begin

    //pw入力チェック-----------start
    CARD_JPKI_PWINCORRECT1(
                            "00",
                            30000010,
                            "",
                            "署名用電子証明書のパスワードを正しく入力してください。次回間違えるとパスワードがロックされます。"
    ),
    /**
     * INCORRECT2 through INCORRECT4 repeat the same re-enter message without the lock warning and
     * differ only in serials 020, 030 and 040. This gives up to four distinct wrong-entry
     * constants for the signing certificate, against two for the input-assist password.
     */
    CARD_JPKI_PWINCORRECT2(
                            "00",
                            30000020,
                            "",
                            "署名用電子証明書のパスワードを正しく入力してください。"
    ),
    CARD_JPKI_PWINCORRECT3(
                            "00",
                            30000030,
                            "",
                            "署名用電子証明書のパスワードを正しく入力してください。"
    ),
    CARD_JPKI_PWINCORRECT4(
                            "00",
                            30000040,
                            "",
                            "署名用電子証明書のパスワードを正しく入力してください。"
    ),
    /**
     * Status "25" is shared with the face-applet lock constants. The input-assist and licence
     * locks use "21" and the user-certificate lock uses "26", so status alone does not identify
     * the applet; the three-digit prefix does. This constant is 300, 25, 020.
     */
    CARD_JPKI_LOCK(
                            "25",
                            30025020,
                            "",
                            "署名用電子証明書のパスワードがロックされました。公的個人認証サービスポータルサイトをご確認の上、パスワードロックの解除手続きを行ってください。"
    ),
    CARD_JPKI_LOCKED(
                            "25",
                            30025010,
                            "",
                            "署名用電子証明書のパスワードがロックされています。公的個人認証サービスポータルサイトをご確認の上、パスワードロックの解除手続きを行ってください。"
    ),
    //pw入力チェック-----------end

    CARD_JPKI_AIDERROR(
                            "20",
                            30020010,
                            "",
                            "この個人番号カードは利用できません。"
    ),
    /**
     * Status "31" appears only on the two TOKENERROR constants, this one and
     * CARD_FACEAPP_TOKENERROR (60031010). Both tell the user to check that the card is the right
     * one.
     */
    CARD_JPKI_TOKENERROR(
                            "31",
                            30031010,
                            "",
                            "このカードは利用できません。カードが正しいかご確認ください。"
    ),
    /**
     * The signing group's "99" constants number serials 010 to 090 in declaration order, so
     * CARD_JPKI_READTOKENERROR at 30099090 is the ninth. The user-certificate group below
     * continues this same run under prefix 300.
     */
    CARD_JPKI_SELECTPWERROR(
                            "99",
                            30099010,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_JPKI_PWERROR(
                            "99",
                            30099020,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_JPKI_SELECTCERTERROR(
                            "99",
                            30099030,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_JPKI_READCERTERROR(
                            "99",
                            30099040,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_JPKI_SELECTOWNERCERTERROR(
                            "99",
                            30099050,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_JPKI_READOWNERCERTERROR(
                            "99",
                            30099060,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * This constant and GETBASICDATAERROR break the SELECT/READ pairing used above. They take
     * serials 070 and 080 directly after the owner-certificate pair.
     */
    CARD_JPKI_CERTIFICATEERROR(
                            "99",
                            30099070,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_JPKI_GETBASICDATAERROR(
                            "99",
                            30099080,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_JPKI_READTOKENERROR(
                            "99",
                            30099090,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),

    //***** 電子署名用Applet例外　3000-3099 　----------------　end

    //***** 利用者用電子証明書Applet例外 　----------------　begin

    CARD_JPKIUSER_PWINCORRECT1(
                            "00",
                            30000010,
                            "",
                            "利用者用電子証明書のパスワードを正しく入力してください。次回間違えるとパスワードがロックされます。"
    ),
    /**
     * The user-certificate constants share prefix 300 with the signing-certificate group, and both
     * INCORRECT constants repeat that group's codes exactly (30000010 and 30000020). A search by
     * error code alone therefore returns whichever constant comes first, never
     * CARD_JPKIUSER_PWINCORRECT1 or 2. Compare the constants themselves, or their messages, when
     * the two must be told apart.
     */
    CARD_JPKIUSER_PWINCORRECT2(
                            "00",
                            30000020,
                            "",
                            "利用者用署名用電子証明書のパスワードを正しく入力してください。"
    ),
    /**
     * Status "26" is used only by the two user-certificate lock constants. They follow the same
     * rule as the other groups: LOCK (just locked) at serial 020 and LOCKED (already locked) at
     * 010.
     */
    CARD_JPKIUSER_LOCK(
                            "26",
                            30026020,
                            "",
                            "利用者用電子証明書のパスワードがロックされました。公的個人認証サービスポータルサイトをご確認の上、パスワードロックの解除手続きを行ってください。"
    ),
    CARD_JPKIUSER_LOCKED(
                            "26",
                            30026010,
                            "",
                            "利用者用電子証明書のパスワードがロックされています。公的個人認証サービスポータルサイトをご確認の上、パスワードロックの解除手続きを行ってください。"
    ),
    /**
     * This constant has no serial of its own in a separate range. It continues the signing group's
     * "99" run at 100, right after CARD_JPKI_READTOKENERROR at 090, so the next "99" code under
     * prefix 300 would be 30099110.
     */
    CARD_JPKIUSER_SELECTSKEYERROR(
                            "99",
                            30099100,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),

    //***** 利用者用電子証明書Applet例外 　----------------　end

    //***** 暗号化処理用Applet例外　4000-4099 　----------------　begin

    CARD_UTILITY_DECRYPTDATAERROR(
                            "99",
                            40099010,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The utility group uses prefix 400 and only status "99", with serials 010, 020 and 030. It
     * has no password, lock or AID constants.
     */
    CARD_UTILITY_ENCRYPTDATAERROR(
                            "99",
                            40099020,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_UTILITY_SETPUBLICKEYERROR(
                            "99",
                            40099030,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),

    //***** 暗号化処理用Applet例外　4000-4099 　----------------　end

    //***** 券面AP例外　6000-6099 　----------------　begin

    //pw入力チェック-----------start
    CARD_FACEAPP_PWINCORRECT1(
                            "00",
                            60000010,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。次回間違えるとパスワードがロックされます。"
    ),
    /**
     * The face-applet password has nine wrong-entry constants. Only INCORRECT1 warns about the
     * coming lock, and INCORRECT2 through INCORRECT9 repeat the same prompt at serials 020 to 090.
     * The ninth, for example, is 600, 00, 090, which gives 60000090.
     */
    CARD_FACEAPP_PWINCORRECT2(
                            "00",
                            60000020,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。"
    ),
    CARD_FACEAPP_PWINCORRECT3(
                            "00",
                            60000030,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。"
    ),
    CARD_FACEAPP_PWINCORRECT4(
                            "00",
                            60000040,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。"
    ),
    CARD_FACEAPP_PWINCORRECT5(
                            "00",
                            60000050,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。"
    ),
    CARD_FACEAPP_PWINCORRECT6(
                            "00",
                            60000060,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。"
    ),
    CARD_FACEAPP_PWINCORRECT7(
                            "00",
                            60000070,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。"
    ),
    CARD_FACEAPP_PWINCORRECT8(
                            "00",
                            60000080,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。"
    ),
    CARD_FACEAPP_PWINCORRECT9(
                            "00",
                            60000090,
                            "",
                            "券面ＡＰのパスワードを正しく入力してください。"
    ),
    /**
     * These lock constants reuse status "25" from the signing-certificate group, so 60025020 and
     * 30025020 differ only in the prefix.
     */
    CARD_FACEAPP_LOCK(
                            "25",
                            60025020,
                            "",
                            "券面ＡＰのパスワードがロックされました。公的個人認証サービスポータルサイトをご確認の上、パスワードロックの解除手続きを行ってください。"
    ),
    CARD_FACEAPP_LOCKED(
                            "25",
                            60025010,
                            "",
                            "券面ＡＰのパスワードがロックされています。公的個人認証サービスポータルサイトをご確認の上、パスワードロックの解除手続きを行ってください。"
    ),
    //pw入力チェック-----------end

    CARD_FACEAPP_PWERROR(
                            "99",
                            60099010,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * This AID constant and the TOKENERROR below sit between "99" entries but carry their own
     * statuses, "20" and "31". Their codes, 60020010 and 60031010, therefore fall outside the
     * 60099 run, which keeps its own serial order.
     */
    CARD_FACEAPP_AIDERROR(
                            "20",
                            60020010,
                            "",
                            "この個人番号カードは利用できません。"
    ),
    CARD_FACEAPP_TOKENERROR(
                            "31",
                            60031010,
                            "",
                            "このカードは利用できません。カードが正しいかご確認ください。"
    ),
    /**
     * The face-applet "99" serials run 010 to 170 in declaration order, skipping the constants
     * that carry other statuses. CARD_FACEAPP_PWERROR, declared earlier, holds 010, and this one
     * holds 020.
     */
    CARD_FACEAPP_SELECTPWERROR(
                            "99",
                            60099020,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_READTOKENERROR(
                            "99",
                            60099030,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_SELECTPUBKEYERROR(
                            "99",
                            60099040,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_READPUBKEYERROR(
                            "99",
                            60099050,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_SELECTFACEAPPERROR(
                            "99",
                            60099060,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_READFACEAPPERROR(
                            "99",
                            60099070,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * This constant holds serial 080. It is declared between the read pair (060 and 070) and the
     * encrypt constant (090), and all three carry the same maintenance message.
     */
    CARD_FACEAPP_KENMENJIKOINFOSIZEERROR(
                            "99",
                            60099080,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_ENCRYPTRAMDOMERROR(
                            "99",
                            60099090,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * Like CARD_FACE_INNERCERTERROR, this uses status "24" rather than "99". GETINNERKEYERROR
     * after it therefore resumes the 60099 run at 100, not 090.
     */
    CARD_FACEAPP_INNERCERTERROR(
                            "24",
                            60024010,
                            "",
                            "この個人番号カードは利用できません。"
    ),
    CARD_FACEAPP_GETINNERKEYERROR(
                            "99",
                            60099100,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The seven DIVIDE constants take consecutive serials 110 to 170 in the order data, birth,
     * gender, name, address, face, limit. Each has the same maintenance message, so only the name
     * and code show which step failed.
     */
    CARD_FACEAPP_DIVIDEDATAERROR(
                            "99",
                            60099110,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_DIVIDEBIRTHERROR(
                            "99",
                            60099120,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_DIVIDEGENDERERROR(
                            "99",
                            60099130,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_DIVIDENAMEERROR(
                            "99",
                            60099140,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_DIVIDEADDRESSERROR(
                            "99",
                            60099150,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_DIVIDEFACEERROR(
                            "99",
                            60099160,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_FACEAPP_DIVIDELIMITERROR(
                            "99",
                            60099170,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),

    //***** 券面AP例外　6000-6099 　----------------　end

    //***** 運転免許Applet例外 5000Series Begin

    //【PW1】PIN1パスワード間違い-----------start
    CARD_LICENSE_PW1INCORRECT1(
                            "00",
                            50000010,
                            "",
                            "PIN1パスワードを正しく入力してください。次回間違えるとパスワードがロックされます。"
    ),
    /**
     * The licence group numbers serials in steps of one inside blocks of ten. The PW1 constants
     * use 010 to 016, PW2 uses 020 to 026, and each content block after them takes the next tens
     * value. For example, 50099033 is the fourth constant of the CONTENT1 block.
     */
    CARD_LICENSE_PW1INCORRECT2(
                            "00",
                            50000011,
                            "",
                            "PIN1パスワードを正しく入力してください。"
    ),
    /**
     * The two SELECT_FILE constants in each PIN block use status "99" but keep the block's serial
     * sequence. 50099012 and 50099013 sit between 50000011 and 50021014, so serials are unique
     * across statuses within the block.
     */
    CARD_LICENSE_PW1_SELECT_FILE_MF_FAILD(
                            "99",
                            50099012,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_PW1_SELECT_FILE_EF_FAILD(
                            "99",
                            50099013,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * Unlike the other groups, the licence blocks give LOCKED (already locked) the lower serial
     * 014 and LOCK (just locked) 015. They also use status "21", the same as the input-assist
     * password. Their messages drop the portal-site instructions found in the other lock texts.
     */
    CARD_LICENSE_PW1_LOCKED(
                            "21",
                            50021014,
                            "",
                            "PIN1パスワードがロックされています。"
    ),
    CARD_LICENSE_PW1_LOCK(
                            "21",
                            50021015,
                            "",
                            "PIN1パスワードがロックされました。"
    ),
    /**
     * This is a third "00" wrong-PIN constant, with serial 016, beside the two INCORRECT ones. Its
     * message says only that the PIN does not match, without the lock warning.
     */
    CARD_LICENSE_PW1_ERROR(
                            "00",
                            50000016,
                            "",
                            "PIN1パスワードが一致しません。"
    ),
    //【PW1】PIN1パスワード間違い-----------end

    //【PW2】PIN2パスワード間違い-----------start
    CARD_LICENSE_PW2INCORRECT1(
                            "00",
                            50000020,
                            "",
                            "PIN2パスワードを正しく入力してください。次回間違えるとパスワードがロックされます。"
    ),
    /**
     * The PW2 block mirrors PW1 one tens value higher. Each PW2 code equals the matching PW1 code
     * plus 10 in the serial, for example 50000011 and 50000021, or 50021015 and 50021025.
     */
    CARD_LICENSE_PW2INCORRECT2(
                            "00",
                            50000021,
                            "",
                            "PIN2パスワードを正しく入力してください。"
    ),
    CARD_LICENSE_PW2_SELECT_FILE_MF_FAILD(
                            "99",
                            50099022,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_PW2_SELECT_FILE_EF_FAILD(
                            "99",
                            50099023,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_PW2_LOCKED(
                            "21",
                            50021024,
                            "",
                            "PIN2パスワードがロックされています。"
    ),
    CARD_LICENSE_PW2_LOCK(
                            "21",
                            50021025,
                            "",
                            "PIN2パスワードがロックされました。"
    ),
    CARD_LICENSE_PW2_ERROR(
                            "00",
                            50000026,
                            "",
                            "PIN2パスワードが一致しません。"
    ),
    //【PW2】PIN2パスワード間違い-----------end

    //【内容1】免許証事項情報(券面＋ICに記録されている情報)取得本体ロジック-----------start
    CARD_LICENSE_CONTENT1_SELECT_FILE_DF1_FAILD(
                            "99",
                            50099030,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * Each content block has the same four steps at units 0 to 3: select the DF, select the EF,
     * get data, and data out of defined range. CONTENT1 therefore spans 50099030 to 50099033, and
     * CONTENT2 spans 50099040 to 50099043.
     */
    CARD_LICENSE_CONTENT1_SELECT_FILE_EF_FAILD(
                            "99",
                            50099031,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENT1_GETDATA_FAILD(
                            "99",
                            50099032,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENT1_DATA_IS_OUFOFDEFINED(
                            "99",
                            50099033,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【内容1】免許証事項情報(券面＋ICに記録されている情報)取得本体ロジック-----------end

    //【内容2】免許証事項情報(券面に記載されている情報)取得本体ロジック-----------start
    CARD_LICENSE_CONTENT2_SELECT_FILE_DF1_FAILD(
                            "99",
                            50099040,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENT2_SELECT_FILE_EF_FAILD(
                            "99",
                            50099041,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENT2_GETDATA_FAILD(
                            "99",
                            50099042,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENT2_DATA_IS_OUFOFDEFINED(
                            "99",
                            50099043,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【内容2】免許証事項情報(券面に記載されている情報)取得本体ロジック-----------end

    //【内容3】免許証事項変更情報(ICに記録されている情報)取得本体ロジック-----------start
    CARD_LICENSE_CONTENTMODIFY1_SELECT_FILE_DF1_FAILD(
                            "99",
                            50099050,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The CONTENTMODIFY1 and CONTENTMODIFY2 blocks repeat the four-step layout at tens values 5
     * and 6, so a step's units digit matches across all these blocks.
     */
    CARD_LICENSE_CONTENTMODIFY1_SELECT_FILE_EF_FAILD(
                            "99",
                            50099051,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENTMODIFY1_GETDATA_FAILD(
                            "99",
                            50099052,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENTMODIFY1_DATA_IS_OUFOFDEFINED(
                            "99",
                            50099053,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【内容3】免許証事項変更情報(ICに記録されている情報)取得本体ロジック-----------end

    //【内容4】免許証事項変更情報(券面に記載されている情報)取得本体ロジック-----------start
    CARD_LICENSE_CONTENTMODIFY2_SELECT_FILE_DF1_FAILD(
                            "99",
                            50099060,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENTMODIFY2_SELECT_FILE_EF_FAILD(
                            "99",
                            50099061,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENTMODIFY2_GETDATA_FAILD(
                            "99",
                            50099062,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_CONTENTMODIFY2_DATA_IS_OUFOFDEFINED(
                            "99",
                            50099063,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【内容4】免許証事項変更情報(券面に記載されている情報)取得本体ロジック-----------end

    //【顔画像】免許証顔画像取得本体ロジック-----------start
    CARD_LICENSE_READPICTURE_SELECT_FILE_DF2_FAILD(
                            "99",
                            50099070,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The picture block selects DF2 instead of DF1 and has only three steps, 070 to 072, with no
     * out-of-range constant. Its block still reserves the whole 07x range, and the
     * external-character block starts at 080.
     */
    CARD_LICENSE_READPICTURE_SELECT_FILE_EF_FAILD(
                            "99",
                            50099071,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_READPICTURE_GETDATA_FAILD(
                            "99",
                            50099072,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【顔画像】免許証顔画像_取得本体ロジック-----------end

    //【外字】免許証事項情報外字領域取得本体ロジック-----------start
    CARD_LICENSE_READGAIJI_SELECT_FILE_DF1_FAILD(
                            "99",
                            50099080,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_READGAIJI_SELECT_FILE_EF_FAILD(
                            "99",
                            50099081,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The two external-character blocks return to DF1 and the four-step layout at tens values 8
     * and 9, ending at 50099093.
     */
    CARD_LICENSE_READGAIJI_GETDATA_FAILD(
                            "99",
                            50099082,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_READGAIJI_DATA_IS_OUFOFDEFINED(
                            "99",
                            50099083,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【外字】免許証事項情報外字領域取得本体ロジック-----------end

    //【外字変更未反映】免許証事項変更情報（外字部分未反映）取得本体ロジック-----------start
    CARD_LICENSE_READGAIJIMODIFY_SELECT_FILE_DF1_FAILD(
                            "99",
                            50099090,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_READGAIJIMODIFY_SELECT_FILE_EF_FAILD(
                            "99",
                            50099091,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_READGAIJIMODIFY_GETDATA_FAILD(
                            "99",
                            50099092,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_READGAIJIMODIFY_DATA_IS_OUFOFDEFINED(
                            "99",
                            50099093,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【外字変更未反映】免許証事項変更情報（外字部分未反映）取得本体ロジック-----------end

    //【署名】暗証番号署名用データ取得本体ロジック-----------start
    CARD_LICENSE_READSIGNATURE_SELECT_FILE_DF1_FAILD(
                            "99",
                            50099100,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_READSIGNATURE_SELECT_FILE_EF_FAILD(
                            "99",
                            50099101,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_LICENSE_READSIGNATURE_GETDATA_FAILD(
                            "99",
                            50099102,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * This ends the read blocks at 103. The code-conversion constant after it jumps to serial 200,
     * and the licence AID constant takes 201 under status "20", giving 50020201. Serials 110 to
     * 199 of this group are unused.
     */
    CARD_LICENSE_READSIGNATURE_DATA_IS_OUFOFDEFINED(
                            "99",
                            50099103,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【署名】暗証番号署名用データ取得本体ロジック-----------end

    //【コード変換】運転免許情報からコード変換結果を取得-----------start
    CARD_LICENSE_CODEEXCANGE_ERROR(
                            "99",
                            50099200,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    //【コード変換】運転免許情報からコード変換結果を取得-----------end

    CARD_LICENSE_AIDERROR(
                            "20",
                            50020201,
                            "",
                            "このカードは利用できません。カードが正しいかご確認ください。"
    ),


    //***** 運転免許Applet例外 5000Series End




    //***** 在留カードApplet例外 5100Series Start
    CARD_RESIDENCE_AIDERROR(
                            "20",
                            51020000,
                            "",
                            "このカードは利用できません。カードが正しいかご確認ください。"
    ),


    /**
     * The residence-card constants use prefix 510, so this code reads as 510, 99, 010. The
     * session-key steps take serials 010 to 014, PIN verification 020 to 021, and each later read
     * or key step its own tens value, continuing the licence group's step-of-one style.
     */
    CARD_RESIDENCE_SESSIONKEY_ACCESSS_ERROR(
                            "99",
                            51099010,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_SESSIONKEY_GET_CHALLENGE_ERROR(
                            "99",
                            51099011,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_SESSIONKEY_MUTUAL_AUTHENTICATE_ERROR(
                            "99",
                            51099012,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_SESSIONKEY_TAMPERING_CHECK_ERROR(
                            "99",
                            51099013,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * Among the "99" session-key constants, this one uses status "00" but keeps the block's serial
     * 014, which gives 51000014. Its message, like the next constant's, says the password does not
     * match.
     */
    CARD_RESIDENCE_SESSIONKEY_PWCHECK_ERROR(
                            "00",
                            51000014,
                            "",
                            "パスワードが一致しません"
    ),
    /**
     * PIN verification starts a new tens value. Its password-mismatch constant is 510, 00, 020,
     * and the card-access failure after it is 510, 99, 021.
     */
    CARD_RESIDENCE_VERIFYPIN_PWCHECK_ERROR(
                            "00",
                            51000020,
                            "",
                            "パスワードが一致しません"
    ),
    CARD_RESIDENCE_VERIFYPIN_ACCESSCARD_ERROR(
                            "99",
                            51099021,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The front-side and picture blocks each have four steps: select DF1, read binary, no data,
     * and abnormal data. They use units 0 to 3 at tens values 3 and 4, with no separate EF
     * selection.
     */
    CARD_RESIDENCE_READFRONTSIDE_SELECT_FILE_DF1_ERROR(
                            "99",
                            51099030,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READFRONTSIDE_READ_BINARY_ERROR(
                            "99",
                            51099031,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The NO_DATA and DATA_ABNORMAL constants sit side by side at units 2 and 3. They split an
     * empty result from one that is present but wrong, though both show the same maintenance
     * message.
     */
    CARD_RESIDENCE_READFRONTSIDE_NO_DATA_ERROR(
                            "99",
                            51099032,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READFRONTSIDE_DATA_ABNORMAL_ERROR(
                            "99",
                            51099033,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READPICTURE_SELECT_FILE_DF1_ERROR(
                            "99",
                            51099040,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READPICTURE_READ_BINARY_ERROR(
                            "99",
                            51099041,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READPICTURE_NO_DATA_ERROR(
                            "99",
                            51099042,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READPICTURE_DATA_ABNORMAL_ERROR(
                            "99",
                            51099043,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * CONTENT1 has five steps, 050 to 054, including an EF selection and an ENCODE step. This
     * makes it the only residence read block that uses units 0 to 4.
     */
    CARD_RESIDENCE_READCONTENT1_SELECT_FILE_DF2_ERROR(
                            "99",
                            51099050,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READCONTENT1_SELECT_FILE_EF_ERROR(
                            "99",
                            51099051,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READCONTENT1_READ_BINARY_ERROR(
                            "99",
                            51099052,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READCONTENT1_ENCODE_ERROR(
                            "99",
                            51099053,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READCONTENT1_DATA_IS_OUFOFDEFINED(
                            "99",
                            51099054,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * CONTENT2 has no EF-selection constant, so its READ_BINARY, ENCODE and out-of-range steps
     * fall on units 1, 2 and 3. CONTENT1's ENCODE is at unit 3, so matching units do not mean
     * matching steps across these two blocks.
     */
    CARD_RESIDENCE_READCONTENT2_SELECT_FILE_DF2_ERROR(
                            "99",
                            51099060,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READCONTENT2_READ_BINARY_ERROR(
                            "99",
                            51099061,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READCONTENT2_ENCODE_ERROR(
                            "99",
                            51099062,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READCONTENT2_DATA_IS_OUFOFDEFINED(
                            "99",
                            51099063,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The signature block selects DF3 and uses the four-step layout 070 to 073. It is the only
     * residence block that uses DF3.
     */
    CARD_RESIDENCE_READSIGN_SELECT_FILE_DF3_ERROR(
                            "99",
                            51099070,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READSIGN_SELECT_FILE_EF_ERROR(
                            "99",
                            51099071,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READSIGN_READ_BINARY_ERROR(
                            "99",
                            51099072,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_READSIGN_DATA_IS_OUFOFDEFINED(
                            "99",
                            51099073,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * The key encode, key decode and retail-MAC constants share tens value 8 at units 0, 1 and 2,
     * and they are not tied to one read block.
     */
    CARD_RESIDENCE_KEYENCODE_ERROR(
                            "99",
                            51099080,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_KEYDECODE_ERROR(
                            "99",
                            51099081,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    CARD_RESIDENCE_RETAILMAC_ERROR(
                            "99",
                            51099082,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    ),
    /**
     * This is the last constant and ends with the semicolon that closes the list. A new constant
     * added after it needs a comma on this entry, and the semicolon moved to the end of the new
     * one.
     */
    CARD_RESIDENCE_NONE_SESSIONKEY_ERROR(
                            "99",
                            51099090,
                            "",
                            "システムメンテナンス中です。もう一度初めからお手続きください。"
    )
    ;
    //***** 在留カードApplet例外 5100Series End




    private String detail;
    /**
     * This field holds eight digits for every constant, from 10000010 to 60099170, well within int
     * range. Its middle two digits repeat the status code, so a status change should also change
     * this value to keep the layout.
     */
    private int errorCode;
    /**
     * This field holds the user-facing Japanese text. Many "99" constants share the identical
     * maintenance text, so this value does not identify a constant.
     */
    private String msg;
    /**
     * The values used are "00", "20" to "26", "31" and "99". This is held as a two-character
     * String rather than a number, so "00" keeps its leading zero.
     */
    private String statusCode;

    /**
     * An enum constructor is private by language rule and runs once per constant when the enum
     * class initialises. Going through the setters rather than direct assignment stores the same
     * values, so the four fields start as written in the constant list.
     */
    private ENinshoCardExceptionType(String statusCode, int errorCode, String detail, String msg) {
        this.setStatusCode(statusCode);
        this.setErrorCode(errorCode);
        this.setDetail(detail);
        this.setMsg(msg);
    }

    /**
     * This returns the empty string given to every constant in the list, unless setDetail has
     * since replaced it.
     */
    public String getDetail() {
        return detail;
    }

    /**
     * The returned code is not unique: two user-certificate constants return the same values as
     * two signing-certificate constants. It should not be used as a sole key for finding a
     * constant.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The returned message repeats among constants and cannot stand in for the error code.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * The returned status is shared by many constants and across groups, for example "25" for both
     * the signing-certificate and face-applet locks.
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Each enum constant is a single shared instance, so a call here changes the detail that every
     * holder of this constant sees from then on, not just one caller's copy.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * This overwrites the code on the shared constant for everyone. Changing it without also
     * changing the status breaks the rule that the code's middle two digits equal the status.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * This replaces the message for every user of this constant, including every place that later
     * shows it to the user.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This changes the status on the shared constant. Unless setErrorCode is called to match, the
     * code's middle two digits will no longer equal the status.
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
