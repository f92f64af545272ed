/*
 * Wraps one private SharedPreferences file, opened through the application context, with typed
 * getters and setters. Every write goes through an editor and is committed synchronously before
 * the method returns. Encrypted strings pass through CryptoUtils on the way in and out. Dates are
 * stored as ISO 8601 strings through DateFormats. A few named keys have dedicated accessors built
 * on these helpers.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@SuppressWarnings({"ConstantConditions"})
public class SharedPrefs {

    public static final String AD_ID_AUTHORIZATION_TYPE = "ad_id_authorization_type";
    private static final String FCM_REGISTRATION_ID = "fcm_registration_id";
    private static final String BEFORE_SMARECE_ID = "before_smarece_id";
    private static final String PAYMENT_DEVICE_ID = "payment_device_id";

    // Going through the application context means every caller reads and writes the same
    // "SharedPreference" file, whichever Activity or Service passes in its context.
    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("SharedPreference", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context c) {
        return getPreferences(c).edit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // returns. Its boolean result is not checked.
        editor.commit();
    }

    public static void clearAll(Context context) {
        getPreferences(context).edit().clear().commit();
    }

    public static void removeKey(Context context, String key) {
        getEditor(context).remove(key).commit();
    }

    /**
     * 유지 문자열 정보 가져오기
     *
     * @param context    컨텍스트
     * @param strKeyName 항목 명
     * @return 해당 항목 명의 유지 문자열 정보
     */
    public static String getEncryptedString(Context context, String strKeyName) {

        String strValue = "";
        // A missing key and a stored empty string both skip decryption and return "". If
        // decryption throws any of the listed exceptions, strValue stays "", so callers cannot
        // tell a failure from an absent value.
        String returnValue = SharedPrefs.getStringPref(context, strKeyName, "");
        if (!returnValue.isEmpty()) {
            try {
                strValue = CryptoUtils.decrypt(context, returnValue);
            } catch (InvalidKeyException e) {
                e.getMessage();
            } catch (NoSuchAlgorithmException e) {
                e.getMessage();
            } catch (InvalidKeySpecException e) {
                e.getMessage();
            } catch (NoSuchPaddingException e) {
                e.getMessage();
            } catch (InvalidAlgorithmParameterException e) {
                e.getMessage();
            } catch (IllegalBlockSizeException e) {
                e.getMessage();
            } catch (BadPaddingException e) {
                e.getMessage();
            }
        }

        return strValue;
    }

    public static void saveStringValue(Context context, String key, String array) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, array);
        editor.commit();
    }

    public static String getStringPref(Context c, String name, String defaultValue) {
        return getPreferences(c).getString(name, defaultValue);
    }

    // defaultValue is unboxed for getInt, so it must not be null.
    public static Integer getIntPref(Context c, String name, Integer defaultValue) {
        return getPreferences(c).getInt(name, defaultValue);
    }

    public static boolean getBooleanPref(Context c, String name, boolean defaultValue) {
        return getPreferences(c).getBoolean(name, defaultValue);
    }

    public static java.util.Date getDatePref(Context c, String name) {
        String dateString = getStringPref(c, name, null);
        // A missing or empty stored string gives null rather than a parse attempt.
        if (dateString != null && !dateString.isEmpty()) {
            return DateFormats.parseIso8601(dateString);
        }
        return null;
    }

    // value is unboxed for putInt, so it must not be null.
    public static void putInt(Context c, String key, Integer value) {
        SharedPreferences.Editor editor = getEditor(c);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context c, String key, String value) {
        SharedPreferences.Editor editor = getEditor(c);
        editor.putString(key, value);
        editor.commit();
    }

    public static void putEncryptedString(Context c, String key, String value) {
        SharedPreferences.Editor editor;

        // A null value returns early and leaves any existing stored value unchanged.
        if (value == null) {
            return;
        }

        String crypto = null;
        try {
            // If encryption throws, crypto stays null and that null is what is written below.
            crypto = CryptoUtils.encrypt(c, value);
        } catch (InvalidKeyException e) {
            e.getMessage();
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
        } catch (InvalidKeySpecException e) {
            e.getMessage();
        } catch (NoSuchPaddingException e) {
            e.getMessage();
        } catch (InvalidAlgorithmParameterException e) {
            e.getMessage();
        } catch (IllegalBlockSizeException e) {
            e.getMessage();
        } catch (BadPaddingException e) {
            e.getMessage();
        }

        editor = getEditor(c);
        editor.putString(key, crypto);
        editor.commit();
    }

    public static void putDate(Context c, String key, Date value) {
        String string;
        SharedPreferences.Editor editor;

        // A null date returns early, so the previously stored date is kept.
        if (value == null) {
            return;
        }

        string = DateFormats.formatIso8601(value);

        editor = getEditor(c);
        editor.putString(key, string);
        editor.commit();
    }

    public static String getFcmRegistrationId(Context c) {
        return SharedPrefs.getStringPref(c, FCM_REGISTRATION_ID, null);
    }

    public static boolean hasFcmRegistrationId(Context c) {
        String registrationId = getFcmRegistrationId(c);
        // Both a missing ID and an empty string count as absent.
        return !TextUtils.isEmpty(registrationId);
    }

    public static String getBeforeSmareceId(Context c) {
        return SharedPrefs.getEncryptedString(c,BEFORE_SMARECE_ID);
    }

    public static String getPaymentDeviceId(Context c) {
        return SharedPrefs.getEncryptedString(c,PAYMENT_DEVICE_ID);
    }

    public static String getAdIdAuthorizationType(Context c) {
        String type = SharedPrefs.getEncryptedString(c, AD_ID_AUTHORIZATION_TYPE);
        // Maps "" to null, whether it came from a missing key or a failed decryption, so callers
        // test only for null.
        return TextUtils.isEmpty(type)==true ? null : type;
    }
}
