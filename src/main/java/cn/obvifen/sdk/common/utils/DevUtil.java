/*
 * Resolves two identifiers, a subscriber id and a project id, by checking several stores in a
 * fixed order and copying the first value found back into the newer stores, so later calls stop
 * earlier. The newer stores are an encrypted file on external storage and a Base64 entry in the
 * SharedPreferences file "ndq", both encrypted through SE by saveContentToFile/getContentFromFile
 * and saveContentToXML/getContentFromXML. The older stores hold text in the digit encoding of
 * encode_old/decode_old, in external files and in the preferences file "dq". Contacts info goes
 * through the same encrypted file helpers, and small helpers give an MD5 hex digest and a 2-second
 * throttle kept in the static field ts.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Pair;

import cn.obvifen.sdk.entity.ContactsInfo;

import org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * All members are static; the only mutable state is ts, which canGoing reads and updates.
 */
public class DevUtil {

    /**
     * Key under which getProjectId keeps the project id in the "ndq" preferences.
     */
    private static final String PROJECT_ID = "projectID";
    private static final String IMSI = "imsi";
    /**
     * Key for encode_old and decode_old; its bytes are cycled over the data bytes by index.
     */
    private static final String KEY = "www.sdkvendor.example";

    /**
     * Lookup order is new external file, old external file, new preferences entry, old preferences
     * entry, then the TelephonyManager value. A hit in the new file is copied to preferences and
     * returned at once; a hit in the old file is copied to both new stores and returned; otherwise
     * the chosen value is saved to preferences where needed and written to the new file at the
     * end.
     */
    public static String getIMSI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // The device value is only the last fallback; any stored value found below replaces it.
        String imsi = tm.getSubscriberId();

        // Stays empty when storage is not mounted; every later file read or write repeats the
        // mounted check, so the empty path is not used.
        String imsiPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imsiPath = Environment.getExternalStorageDirectory() + "/Android/data/code/NDQ.DAT";
        }
        // 1.从sd卡获取，sd卡没了从XML
        // 2 . 获取新读sd卡，再读老的sdk卡，再新XML，再老XML

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File n_file = new File(imsiPath);
            // A missing or zero-length file skips straight to the old-format file.
            if (n_file.exists() && n_file.length() > 0) {
                String s = getContentFromFile(imsiPath);
                // getContentFromFile returns null on a read or decrypt failure, which also falls
                // through to the old file.
                if (s != null) {
                    imsi = s;
                    Logger.print_red("Get imsi From sdcard new file -> imsi = " + imsi);
                    saveContentToXML(ctx, IMSI, imsi);
                    return imsi;
                }
            }

            // The old file's first line is run through decode_old; a non-empty result is migrated
            // into both new stores, so the next call stops at the new file.
            String s = getIMSIFromFile_old();
            if (s != null && !s.equals("")) {
                imsi = s;
                saveContentToXML(ctx, IMSI, imsi);
                saveContentToFile(imsi, imsiPath);
                Logger.print_red("Get imsi From Acme old file -> imsi = " + imsi);
                return imsi;
            }
        }

        // Reached when storage is unmounted or neither external file gave a value.
        String s = getContentFromXML(ctx, IMSI);
        if (s != null && !"".equals(s)) {
            Logger.print_red("Get imsi From new xml file -> imsi = " + imsi);
            imsi = s;
        } else {
            // Only when the new preferences entry is empty: the old entry is tried next, then the
            // device value, and the first non-empty one is saved to the new preferences.
            s = getIMSIFromXML_old(ctx);
            if (s != null && !"".equals(s)) {
                imsi = s;
                saveContentToXML(ctx, IMSI, imsi);
                Logger.print_red("Get imsi From Acme old xml file -> imsi = " + imsi);
            } else if (imsi != null && !"".equals(imsi)) {
                saveContentToXML(ctx, IMSI, imsi);
            }
        }

        // Writing the file here means a value that came from preferences or the device is found in
        // the first step next time.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (imsi != null && !"".equals(imsi)) {
                saveContentToFile(imsi, imsiPath);
            }
        }

        return imsi;
    }

    /**
     * Writes only the new external file, which is the first place getIMSI reads, so a value saved
     * here takes precedence on the next getIMSI call; null, empty input or unmounted storage
     * leaves everything unchanged.
     */
    public static void saveFirstIMSIFromServer(String imsi) {
        String imsiPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (imsi != null && !"".equals(imsi)) {
                imsiPath = Environment.getExternalStorageDirectory() + "/Android/data/code/NDQ.DAT";
                saveContentToFile(imsi, imsiPath);
            }
        }
    }

    /**
     * Decrypts len bytes from offset with the provider's default "AES" transformation and a
     * 16-byte ASCII key, returning the UTF-8 text; null or empty input and any exception (bad
     * padding, wrong length) give "".
     */
    public static String decryptProjectId(byte[] ebytes, int offset, int len) {
        String key = "AES_KEY_16_BYTES";
        String pid = "";
        byte[] pbytes = null;
        if (ebytes != null && ebytes.length > 0) {
            try {
                byte[] raw = key.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher decrypt = Cipher.getInstance("AES");
                decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
                pbytes = decrypt.doFinal(ebytes, offset, len);
                String pt = new String(pbytes, "utf-8");
                if (pt == null || "".equals(pt)) {
                    pid = "";
                } else {
                    pid = pt;
                }

            } catch (Exception e) {
                e.printStackTrace();
                pid = "";
            }
            return pid;
        } else {
            return "";
        }
    }

    /**
     * Decrypts the asset "cpid.t"; a missing asset throws on open and yields "".
     */
    public static String getProjectIdFromAssetsFile(Context ctx) {
        String project_id = "";
        try (InputStream is = ctx.getAssets().open("cpid.t")) {
            if (is != null) {
                byte[] ebytes = new byte[2048];
                // Only one read is made, so at most 2048 bytes, and only the count actually
                // returned, are passed to decryptProjectId.
                int count = is.read(ebytes);
                if (count > 0) {
                    project_id = decryptProjectId(ebytes, 0, count);
                    if (project_id == null || "".equals(project_id)) {
                        project_id = "";
                    }
                    Logger.print_red("Find Project Id in Assets File = " + project_id);
                } else {
                    project_id = "";
                }
            }

        } catch (Exception e) {
            project_id = "";
            e.printStackTrace();

        }
        return project_id;
    }

    /**
     * Reads the PROJECT_ID manifest meta-data. A numeric value is not returned by getString, so
     * getInt is tried and turned into text, e.g. 1234 gives "1234"; Bundle.getInt returns 0 when
     * the key is absent, giving "0". A missing meta-data bundle throws inside the try and yields
     * "".
     */
    public static String getProjectIdFromManifestFile(Context ctx) {
        String project_id = "";
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo appInfo = null;
        Bundle metaData = null;
        // 获取项目ID
        try {
            appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
            project_id = metaData.getString("PROJECT_ID");
            if (project_id == null || "".equals(project_id)) {
                project_id = metaData.getInt("PROJECT_ID") + "";
            }
            Logger.print_red("Find Project Id in Manifest File = " + project_id);
        } catch (Exception e) {
            Logger.print_red("metadata exception");
            project_id = "";
        }

        return project_id;
    }

    /**
     * 1. find project id in assets file 2. find project id in metadata file
     * 3. find project id in sd card (new) 4. find project id in sd card (old)
     * 5. find project id in xml (new) 6. find project id in xml (old)
     */
    public static String getProjectId(Context ctx) {
        // The assets or manifest value is only a starting value: a value found in the external
        // files or preferences below replaces it.
        String project_id = "";
        String temp = getProjectIdFromAssetsFile(ctx);

        if (temp == null || "".equals(temp)) {
            temp = getProjectIdFromManifestFile(ctx);
            if (temp != null && !"".equals(temp)) {
                project_id = temp;
            }
        } else {
            project_id = temp;
        }

        // Unlike the subscriber-id file, this path includes the package name, so each app has its
        // own file.
        String projectIdPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            projectIdPath = Environment.getExternalStorageDirectory() + "/Android/data/code/" + ctx.getPackageName() + "/NDID.DAT";
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File n_file = new File(projectIdPath);
            // A hit in the new file is returned at once, after copying it to preferences, even
            // when assets or manifest gave a different id.
            if (n_file.exists() && n_file.length() > 0) {
                String s = null;
                if ((s = getContentFromFile(projectIdPath)) != null) {
                    project_id = s;
                    Logger.print_red("Get Project Id From new sdcard File - project id = " + project_id);
                    saveContentToXML(ctx, PROJECT_ID, project_id);
                    return project_id;
                }
            }

            String old_projectid = getDouIdFromFile_old(ctx);
            if (old_projectid != null && !old_projectid.equals("")) {
                // Ids from the old stores get a leading minus: old "123" becomes "-123", which is
                // then stored in both new stores, so later calls read "-123" from the new file.
                project_id = "-" + old_projectid.trim();
                Logger.print_red("Get Project Id From Acme old sdcard File -> project id = " + project_id);
                saveContentToXML(ctx, PROJECT_ID, project_id);
                saveContentToFile(project_id, projectIdPath);
                return project_id;
            }
        }

        // A new preferences hit is kept as is; otherwise the old preferences entry (also prefixed
        // with a minus) or the assets/manifest value is saved, and saveContentToXML skips it when
        // empty.
        temp = getContentFromXML(ctx, PROJECT_ID);
        if (temp != null && !"".equals(temp)) {
            project_id = temp;
            Logger.print_red("Get Project Id From new XML File -> project id = " + project_id);
        } else {
            String old_projectid = getDouIdFromXML_old(ctx);
            if (old_projectid != null && !"".equals(old_projectid)) {
                project_id = "-" + old_projectid.trim();
                Logger.print_red("Get Project Id From old XML File -> project id = " + project_id);
            }
            saveContentToXML(ctx, PROJECT_ID, project_id);
        }

        // saveContentToFile returns without writing when project_id is empty.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            saveContentToFile(project_id, projectIdPath);
        }
        return project_id;
    }

    /**
     * 从SD卡文件读取内容(NDID.DAT  NDQ.DAT等文件)
     */
    public static String getContentFromFile(String fpath) {
        // Returns null when storage is unmounted, the file is missing, or reading or decrypting
        // fails; an empty file also leaves content null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return null;
        String content = null;
        byte[] encrypted_bytes = null;
        byte[] plain_bytes = null;
        File f = new File(fpath);
        if (!f.exists()) return null;
        encrypted_bytes = new byte[2048];
        try {
            FileInputStream reader = new FileInputStream(f);
            // One read of at most 2048 bytes; SE decrypts exactly the n bytes read.
            int n = reader.read(encrypted_bytes, 0, encrypted_bytes.length);
            reader.close();
            if (n != -1 && n > 0) {
                plain_bytes = SE.getInstance().decrypt(encrypted_bytes, 0, n);
                content = new String(plain_bytes, "utf-8");
            }
        } catch (Exception e) {
            Logger.print_red("getContentFromFile(...) - ", e.getLocalizedMessage());
            return null;
        }
        return content;
    }

    /**
     * 存储通讯信息(联系人信息--PQE.DAT)
     */
    public static void saveContactsInfo(Context cxt, ContactsInfo info) {
        // The record is stored as its toString text, encrypted, in the per-package PQE.DAT;
        // getContactsInfo turns it back with ContactsInfo.parse.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String savePath = Environment.getExternalStorageDirectory() + "/Android/data/code/" + cxt.getPackageName() + "/PQE.DAT";
            saveContentToFile(info.toString(), savePath);
            Logger.print_red("save contacts info - " + info.toString());
        }
    }

    /**
     * 获取SD卡通讯信息（联系人信息--PQE.DAT）
     */
    public static ContactsInfo getContactsInfo(Context cxt) {
        // Starts from an empty ContactsInfo, so the caller gets an object even when storage is
        // unmounted or the file is missing, empty or unreadable.
        ContactsInfo info = new ContactsInfo();
        Logger.print_red("getting contacts info");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String savePath = Environment.getExternalStorageDirectory() + "/Android/data/code/" + cxt.getPackageName() + "/PQE.DAT";
            String content = getContentFromFile(savePath);
            if (content != null && !"".equals(content)) {
                info = ContactsInfo.parse(content);
            }
        }
        Logger.print_red("get contacts info - " + info.toString());
        return info;
    }

    /**
     * 将加密后的内容存放到sd(提供统一入口)
     */
    public static boolean saveContentToFile(String content, String fpath) {
        // Null or empty content returns false before the file is touched, so an existing file is
        // left as it was.
        if (StringUtils.isEmpty(content)) return false;
        byte[] plain_bytes = null;
        byte[] encrypted_bytes = null;
        FileOutputStream writer = null;
        File file = new File(fpath);
        try {
            plain_bytes = content.getBytes("utf-8");
            // Encryption happens before the mounted check, so an encryption error reaches the
            // catch and also returns false.
            encrypted_bytes = SE.getInstance().encrypt(plain_bytes);
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return false;
            }
            File parent = file.getParentFile();
            // Creates the directory chain under the external storage root when it is missing.
            if (!parent.exists()) parent.mkdirs();
            // Any existing file is deleted and recreated before writing, so its old contents are
            // replaced.
            if (file.exists()) file.delete();
            file.createNewFile();
            writer = new FileOutputStream(file);
            writer.write(encrypted_bytes);
            writer.flush();
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (writer != null) writer.close();
            } catch (Exception ignored) {
            }
            // On failure the file is deleted; since the old file was already removed, readers then
            // find no file and getContentFromFile returns null.
            if (file != null && file.exists()) file.delete();
            return false;
        }
    }

    /**
     * 将加密后的内容存放到SharedPreferences(提供统一入口)
     */
    public static void saveContentToXML(Context ctx, String key, String content) {
        // Null or empty content is ignored, keeping any earlier value under the key.
        if (StringUtils.isEmpty(content)) return;
        SharedPreferences prefs = ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        byte[] plain_bytes = null;
        byte[] encrypted_bytes = null;
        try {
            plain_bytes = content.getBytes("utf-8");
            encrypted_bytes = SE.getInstance().encrypt(plain_bytes);
            // The encrypted bytes are stored as Base64 text; commit writes synchronously.
            prefs.edit().putString(key, Base64.encodeToString(encrypted_bytes, Base64.DEFAULT)).commit();
        } catch (Exception e) {
            Logger.print_red("saveContentToXML(...) - ", e.getLocalizedMessage());
        }
    }

    /**
     * 从xml读取内容(提供统一入口)
     */
    public static String getContentFromXML(Context ctx, String key) {
        String content = null;
        SharedPreferences prefs = ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        // A missing key leaves content null and skips decoding.
        content = prefs.getString(key, null);
        byte[] encrypted_bytes = null;
        byte[] plain_bytes = null;
        try {
            if (content != null) {
                encrypted_bytes = Base64.decode(content, Base64.DEFAULT);
                plain_bytes = SE.getInstance().decrypt(encrypted_bytes, 0, encrypted_bytes.length);
                content = new String(plain_bytes, "utf-8");
            }
        } catch (Exception e) {
            Logger.print_red("getContentFromXML(...) - ", e.getLocalizedMessage());
            // Any Base64 or decryption error is reported as null, the same as a missing key, so
            // callers fall back to the next store.
            content = null;
        }
        return content;
    }

    //*********************旧的编码、解码算法***********************
    private static final Pattern PATTERN = Pattern.compile("\\d+");
    /**
     * Name of the old preferences file read by getDouIdFromXML_old and getIMSIFromXML_old.
     */
    private static final String XML_DOUWAN_DQ = "dq";
    private static final String KEY_DOU_ID = "di";
    private static final String XML_IMSI = "dq";
    private static final String IMSI_FILE = "/Android/data/code/DQ.DAT";
    /**
     * Path relative to the external storage root; getAccountFromSDcard_old splits it at the last
     * slash into directory and file name.
     */
    public static final String OLD_ACCOUNT_PASSWORD_FILE = "/Android/data/code/obvifen/ZM.DAT";

    // old
    public static String encode_old(String src) {
        // Each UTF-8 byte, read as unsigned, is added to the unsigned key byte at index i modulo
        // the key length and written as "%" plus the decimal sum; with a data byte of 65 and a key
        // byte of 100 this gives "%165". Sums range from 0 to 510.
        try {
            byte[] data = src.getBytes("utf-8");
            byte[] keys = KEY.getBytes();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                // &0xff解决 & 解决有符号和无符号问题
                int n = (data[i] & 0xff) + (keys[i % keys.length] & 0xff);
                sb.append("%" + n);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return src;
        }
    }

    // old
    public static String decode_old(String src) {
        // Each run of digits is taken as one encoded byte, and the key byte at the same index is
        // subtracted; "%165" with key byte 100 gives 65. The cast to byte keeps the low 8 bits.
        if (src == null || src.length() == 0) {
            return src;
        }
        Matcher m = PATTERN.matcher(src);
        List<Integer> list = new ArrayList<Integer>();
        while (m.find()) {
            try {
                String group = m.group();
                // Integer.valueOf throws on a digit run beyond the int range; the input is then
                // returned unchanged.
                list.add(Integer.valueOf(group));
            } catch (Exception e) {
                e.printStackTrace();
                return src;
            }
        }
        if (list.size() > 0) {
            try {
                byte[] data = new byte[list.size()];
                byte[] keys = KEY.getBytes();
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (list.get(i) - (keys[i % keys.length] & 0xff));
                }
                return new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return src;
            }
        }
        // Input with no digits is returned unchanged.
        return src;
    }

    /**
     * Reads the whole old account file, decodes it with decode_old and splits it at "||"; only
     * exactly two parts give a Pair, every other case returns null.
     */
    public static Pair<String, String> getAccountFromSDcard_old() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory(), OLD_ACCOUNT_PASSWORD_FILE.substring(0, OLD_ACCOUNT_PASSWORD_FILE.lastIndexOf("/")));
            File file = new File(dir, OLD_ACCOUNT_PASSWORD_FILE.substring(OLD_ACCOUNT_PASSWORD_FILE.lastIndexOf("/") + 1, OLD_ACCOUNT_PASSWORD_FILE.length()));
            if (!file.exists()) {
                return null;
            }

            InputStream in = null;
            try {
                in = new FileInputStream(file);
                int length = (int) file.length();
                if (length == 0) {
                    return null;
                }
                byte[] buf = new byte[length];
                // A single read into a buffer sized to the file length; the bytes are turned into
                // text with the platform default charset.
                in.read(buf);
                String data = new String(buf);
                String decodeData = decode_old(data);
                // "a||b" gives ("a", "b"); "a||b||c" gives three parts and returns null.
                String[] split = decodeData.split("\\|\\|");
                if (split != null && split.length == 2) {
                    return new Pair<String, String>(split[0], split[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Decodes the first line of the per-package DID.DAT; null when storage is unmounted, the file
     * is missing or empty, or reading fails.
     */
    public static String getDouIdFromFile_old(Context ctx) {
        String douId = null;
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), "/Android/data/code/" + ctx.getPackageName() + "/DID.DAT");
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String temp = null;
                    if ((temp = reader.readLine()) != null) {
                        douId = decode_old(temp);
                    }
                } catch (Exception e) {
                    Logger.print_red(" getDouIdFromFile(...) - ", e.getLocalizedMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return douId;
    }

    /**
     * Reads key "di" from the old "dq" preferences; an absent or empty entry gives null.
     */
    public static String getDouIdFromXML_old(Context ctx) {
        String douId = null;
        SharedPreferences prefs = ctx.getSharedPreferences(XML_DOUWAN_DQ, Context.MODE_PRIVATE);
        String tmp = prefs.getString(KEY_DOU_ID, null);
        if (tmp != null && !"".equals(tmp)) {
            douId = decode_old(tmp);
        }
        return douId;
    }

    /**
     * Decodes the first line of DQ.DAT, a file shared by all packages under the storage root; null
     * when unmounted, missing, empty or unreadable.
     */
    public static String getIMSIFromFile_old() {
        File file;
        String imsi = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), IMSI_FILE);
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String temp = null;
                    if ((temp = reader.readLine()) != null) {
                        imsi = decode_old(temp);
                    }
                } catch (Exception e) {
                    Logger.print_red(" getIMSIFromFile(...) - ", e.getLocalizedMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return imsi;
    }

    /**
     * Reads key "i" from the old "dq" preferences; a missing key yields null, since decode_old
     * returns null input as is.
     */
    public static String getIMSIFromXML_old(Context ctx) {
        String imsi = null;
        SharedPreferences prefs = ctx.getSharedPreferences(XML_DOUWAN_DQ, Context.MODE_PRIVATE);
        String temp = prefs.getString("i", null);
        if (temp != null || !"".equals(temp)) {
            imsi = decode_old(temp);
        }
        return imsi;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits; a byte below 0x10 gets a
     * leading zero, so 0x0a becomes "0a". Any exception returns "".
     */
    public static String md5Encode(String s) {
        if (s == null && "".equals(s)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(s.getBytes("utf-8"));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                byte b = digest[i];
                if ((b & 0xFF) < 0x10) hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Time in milliseconds of the last call canGoing allowed; the starting 0 lets the first call
     * pass.
     */
    public static long ts = 0;
    /**
     * Allows at most one call per 2000 ms: with ts=10000 a call at 11500 returns false and leaves
     * ts alone, while a call at 12001 returns true and sets ts to 12001.
     */
    public static boolean canGoing() {
        long cts = System.currentTimeMillis();
        Logger.print_red("ts=" + ts + ",cts=" + cts);
        if(cts - ts > 2000){
            ts = cts;
            return true;
        }

        return false;
    }
}
