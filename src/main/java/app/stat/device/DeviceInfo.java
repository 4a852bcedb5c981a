/*
 * Collects and caches device identifiers for statistics reporting: a device id (from a stored
 * encrypted id, the phone's device id, a TV ethernet MAC or a Wi-Fi MAC), a Base64 advertising-id
 * cuid, the app version code, a channel, the network type and a stat id from manifest meta-data.
 * One shared instance from getInstance keeps these values in its DeviceCache, and most getters
 * return the cached value when present, so a lookup reruns only while that value is still null or
 * empty. Durable results are written with commit to one shared preferences file under fixed keys,
 * so they survive restarts. getDeviceIdHash falls back through cacheMacAddress and
 * getOrCreateDeviceId when no better id is found.
 */
package app.stat.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Pattern;

import app.stat.device.identity.AdIdProvider;

public final class DeviceInfo {
    /**
     * Created lazily by getInstance; because it is public it can also be read directly, and it is
     * null until the first getInstance call.
     */
    public static DeviceInfo instance;
    /**
     * Holds every resolved value for this instance; the methods below read and write its fields
     * directly, so this is the state they share.
     */
    public final DeviceCache cache = new DeviceCache();
    public boolean initialized = false;

    /**
     * A null or empty user id is stored as an empty string, so after this call the key always
     * holds a non-null value.
     */
    public static void saveCustomUserId(Context context, String userId) {
        String value = userId;
        if (TextUtils.isEmpty(userId)) {
            value = "";
        }
        context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).edit().putString("last_custom_userid", value).commit();
    }

    /**
     * Returns the persisted generated id unless it is missing, empty or fifteen zeros; a new id is
     * "hol", then the String hashCode of the current millisecond time as text (which can be
     * negative), then "mes". It is persisted at once, so later calls return the same id.
     */
    public static String getOrCreateDeviceId(Context context) {
        String deviceId = context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).getString("device_id_1", null);
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("000000000000000")) {
            return deviceId;
        }
        deviceId = "hol" + ("" + new Date().getTime()).hashCode() + "mes";
        context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).edit().putString("device_id_1", deviceId).commit();
        return deviceId;
    }

    /**
     * Returns the Wi-Fi MAC with colons removed, or the fixed "02:00:00:00:00:00" text with its
     * colons when the permission check fails or no MAC is available; callers strip colons before
     * comparing against it.
     */
    public static String getMacAddress(Context context) {
        if (!app.stat.device.PermissionChecker.getInstance().isEnabled(true)) {
            return "02:00:00:00:00:00";
        }
        String wifiMac = app.stat.device.StatUtils.getWifiMac(context);
        if (!TextUtils.isEmpty(wifiMac)) {
            return wifiMac.replaceAll(":", "");
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Sets cache.deviceId from a MAC and returns whether it did so: an empty mac returns false and
     * leaves the cache untouched. A real MAC becomes the Base64 of its colonless form. The fixed
     * default MAC is replaced by the decoded cuid, or by the id from getOrCreateDeviceId when
     * there is no cuid or it decodes to empty.
     */
    public final boolean cacheMacAddress(Context context, String mac, boolean result) {
        boolean cached = true;
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.replace(":", "");
            // Both "02:00:00:00:00:00" and "020000000000" reach this branch, because colons were
            // removed just above.
            if (mac.equals("02:00:00:00:00:00".replace(":", ""))) {
                String decodedCuid = "";
                if (!TextUtils.isEmpty(this.cache.cuid)) {
                    try {
                        // A decode failure leaves decodedCuid empty, which sends control to the
                        // generated-id branch below.
                        decodedCuid = new String(com.bumptech.glide.manager.Base64Codec.decode(app.stat.device.CipherUtil.transform(this.cache.cuid.getBytes()), 1));
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (TextUtils.isEmpty(decodedCuid)) {
                        this.cache.deviceId = com.bumptech.glide.manager.Base64Codec.encodeToString(DeviceInfo.getOrCreateDeviceId(context).getBytes(), 1);
                        result = true;
                    } else {
                        // Here the decoded cuid is encoded, and the caller's result flag is
                        // returned unchanged.
                        this.cache.deviceId = com.bumptech.glide.manager.Base64Codec.encodeToString(decodedCuid.getBytes(), 1);
                    }
                    return result;
                }
                // With no cuid at all the generated id is used, and the method reports success
                // through cached.
                mac = com.bumptech.glide.manager.Base64Codec.encodeToString(DeviceInfo.getOrCreateDeviceId(context).getBytes(), 1);
            } else {
                mac = com.bumptech.glide.manager.Base64Codec.encodeToString(mac.getBytes(), 1);
            }
            this.cache.deviceId = mac;
            return cached;
        }
        cached = false;
        return cached;
    }

    /**
     * Returns a Base64 wlan0 MAC, taken in order from the memory cache, the "mtjsdkmacss2_1"
     * preference, then the network interfaces. With fromInterfaces false it returns the encoded
     * default MAC and touches neither the cache nor the preferences.
     */
    public final String getEncodedMac(Context context, boolean fromInterfaces) {
        String emptyMac = "02:00:00:00:00:00".replace(":", "");
        if (!fromInterfaces) {
            return com.bumptech.glide.manager.Base64Codec.encodeToString(emptyMac.getBytes(), 1);
        }
        if (!TextUtils.isEmpty(this.cache.encodedMac)) {
            return this.cache.encodedMac;
        }
        // A stored value is taken as already encoded and copied into the memory cache.
        String stored = context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).getString("mtjsdkmacss2_1", null);
        if (!TextUtils.isEmpty(stored)) {
            this.cache.encodedMac = stored;
            return stored;
        }
        String mac;
        if (fromInterfaces) {
            if (!PermissionChecker.getInstance().isEnabled(true)) {
                mac = "";
            } else {
                mac = "";
                if (PermissionChecker.getInstance().isEnabled(true)) {
                    try {
                        // hardware address of the wlan0 interface as colon separated hex
                        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                            if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                                continue;
                            }
                            byte[] hardwareAddress = networkInterface.getHardwareAddress();
                            // A wlan0 with no hardware address ends the search, leaving mac empty.
                            if (hardwareAddress == null) {
                                break;
                            }
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < hardwareAddress.length; i++) {
                                // Each byte becomes two lowercase hex digits and a colon, so bytes
                                // 0x1a and 0x2b give "1a:2b:" before the trailing colon is
                                // deleted.
                                builder.append(String.format("%02x:", Byte.valueOf(hardwareAddress[i])));
                            }
                            if (builder.length() > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            mac = builder.toString();
                            break;
                        }
                    }
                    catch (Throwable throwable) {
                        // Any failure while scanning interfaces gives an empty mac rather than an
                        // exception.
                        mac = "";
                    }
                }
                if (!TextUtils.isEmpty(mac)) {
                    mac = mac.replaceAll(":", "");
                }
            }
        } else {
            mac = DeviceInfo.getMacAddress(context);
        }
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        // Only a real MAC is encoded, cached and persisted; an empty or default MAC caches "",
        // which the check near the start treats as unset, so the next call repeats the lookup.
        if (!TextUtils.isEmpty(mac) && !emptyMac.equals(mac)) {
            this.cache.encodedMac = com.bumptech.glide.manager.Base64Codec.encodeToString(mac.getBytes(), 1);
            context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).edit().putString("mtjsdkmacss2_1", this.cache.encodedMac).commit();
            return this.cache.encodedMac;
        }
        this.cache.encodedMac = "";
        return "";
    }

    /**
     * Resolves cache.deviceId once and returns it. The "mtjtv" preference selects the TV path
     * (encoded ethernet MAC) or the phone path (stored encrypted id, then the telephony device id,
     * then a MAC through cacheMacAddress).
     */
    public final String getDeviceIdHash(TelephonyManager telephonyManager, Context context) {
        if (!TextUtils.isEmpty(this.cache.deviceId)) {
            return this.cache.deviceId;
        }
        boolean tvMode = context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).getBoolean("mtjtv", false);
        String result = "";
        if (tvMode) {
            // TV devices are identified by their encoded ethernet MAC
            if (PermissionChecker.getInstance().isEnabled(true)) {
                // The TV MAC is taken from the memory cache, then the "mtjsdkmacsstv_1"
                // preference, then the hardware.
                if (TextUtils.isEmpty(this.cache.encodedTvMac)) {
                    String stored = context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).getString("mtjsdkmacsstv_1", null);
                    if (!TextUtils.isEmpty(stored)) {
                        this.cache.encodedTvMac = stored;
                        result = stored;
                    } else {
                        String encoded;
                        if (PermissionChecker.getInstance().isEnabled(true)) {
                            String tvMac;
                            if (PermissionChecker.getInstance().isEnabled(true)) {
                                StringBuffer buffer = new StringBuffer();
                                Reader reader = null;
                                try {
                                    char[] chunk = new char[20];
                                    // The eth0 address is read as text; '\r' characters are
                                    // dropped and the result is trimmed and stripped of colons. A
                                    // missing file throws and leaves tvMac null, which triggers
                                    // the interface fallback.
                                    reader = new InputStreamReader(new FileInputStream("/sys/class/net/eth0/address"));
                                    int read;
                                    while ((read = reader.read(chunk)) != -1) {
                                        if (read == 20 && chunk[19] != '\r') {
                                            System.out.print(chunk);
                                            continue;
                                        }
                                        for (int i = 0; i < read; i++) {
                                            char c = chunk[i];
                                            if (c != '\r') {
                                                buffer.append(c);
                                            }
                                        }
                                    }
                                    tvMac = buffer.toString().trim().replaceAll(":", "");
                                }
                                catch (Exception exception) {
                                    tvMac = null;
                                }
                                finally {
                                    if (reader != null) {
                                        try {
                                            reader.close();
                                        }
                                        catch (Exception exception) {
                                            // ignore close failure
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(tvMac)) {
                                    // fall back to the interface holding a usable IPv4 address
                                    StringBuffer hexBuffer = new StringBuffer();
                                    byte[] hardwareAddress = null;
                                    try {
                                        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                                        while (networkInterfaces.hasMoreElements()) {
                                            NetworkInterface networkInterface = networkInterfaces.nextElement();
                                            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                                            while (inetAddresses.hasMoreElements()) {
                                                InetAddress address = inetAddresses.nextElement();
                                                // Only non-wildcard, non-loopback IPv4 addresses
                                                // count. A site-local address records its
                                                // interface's hardware address but scanning goes on,
                                                // so a later address that is not link-local can
                                                // replace it. The break leaves only the inner loop,
                                                // so a match on a later interface still overwrites
                                                // hardwareAddress.
                                                if (!address.isAnyLocalAddress() && address instanceof Inet4Address
                                                        && !address.isLoopbackAddress()) {
                                                    if (address.isSiteLocalAddress()) {
                                                        hardwareAddress = networkInterface.getHardwareAddress();
                                                        continue;
                                                    }
                                                    if (!address.isLinkLocalAddress()) {
                                                        hardwareAddress = networkInterface.getHardwareAddress();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch (Exception exception) {
                                        // keep whatever address was found
                                    }
                                    String mac;
                                    if (hardwareAddress != null) {
                                        for (int i = 0; i < hardwareAddress.length; i++) {
                                            // Padding and keeping the last three characters turns
                                            // a byte into two hex digits even when it is negative:
                                            // 0x0a gives "00a:" and then "0a:", and -1 gives
                                            // "00ffffffff:" and then "ff:".
                                            String part = "00" + Integer.toHexString(hardwareAddress[i]) + ":";
                                            hexBuffer.append(part.substring(part.length() - 3));
                                        }
                                        mac = hexBuffer.substring(0, hexBuffer.length() - 1);
                                    } else {
                                        // With no matching interface the MAC comes from
                                        // StatUtils.getLocalMac.
                                        mac = StatUtils.getLocalMac(1, context);
                                    }
                                    tvMac = mac.replaceAll(":", "");
                                }
                                if (TextUtils.isEmpty(tvMac)) {
                                    tvMac = "";
                                }
                            } else {
                                tvMac = "";
                            }
                            if (!TextUtils.isEmpty(tvMac)) {
                                encoded = com.bumptech.glide.manager.Base64Codec.encodeToString(tvMac.getBytes(), 1);
                            } else {
                                encoded = null;
                            }
                            if (TextUtils.isEmpty(encoded)) {
                                encoded = "";
                            }
                        } else {
                            encoded = "";
                        }
                        // Only a non-empty encoded MAC is persisted and returned; otherwise result
                        // stays "".
                        if (TextUtils.isEmpty(encoded)) {
                            this.cache.encodedTvMac = "";
                        } else {
                            this.cache.encodedTvMac = encoded;
                            context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).edit()
                                    .putString("mtjsdkmacsstv_1", encoded).commit();
                            result = this.cache.encodedTvMac;
                        }
                    }
                } else {
                    result = this.cache.encodedTvMac;
                }
            }
            // An empty result is cached as "", which the check at the start of the method treats
            // as unset, so the TV lookup runs again on the next call.
            this.cache.deviceId = result;
        } else {
            String deviceId = context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0)
                    .getString("encrypt_device_id", "");
            if (!TextUtils.isEmpty(deviceId)) {
                String decoded;
                boolean decodedWithFirstKey;
                try {
                    // The stored text goes through CipherUtil.transform and is decoded with flag
                    // 1; if that throws, a second attempt uses flag 2.
                    decoded = new String(com.bumptech.glide.manager.Base64Codec.decode(app.stat.device.CipherUtil.transform(deviceId.getBytes()), 1));
                    decodedWithFirstKey = true;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    decodedWithFirstKey = false;
                    decoded = "";
                }
                if (decodedWithFirstKey) {
                    // A decoded id is rejected when it is empty, longer than 30 characters, or
                    // contains '+' or '='; rejection clears both values, so control falls through
                    // to the telephony lookup.
                    if (TextUtils.isEmpty(decoded) || decoded.contains("+") || decoded.contains("=") || decoded.length() > 30) {
                        deviceId = "";
                        decoded = "";
                    }
                } else {
                    boolean decodedWithSecondKey;
                    try {
                        decoded = new String(com.bumptech.glide.manager.Base64Codec.decode(app.stat.device.CipherUtil.transform(deviceId.getBytes()), 2));
                        decodedWithSecondKey = true;
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                        decodedWithSecondKey = false;
                    }
                    // When both decode attempts throw, the stored text itself is cached and
                    // returned unchanged.
                    if (!decodedWithSecondKey) {
                        this.cache.deviceId = deviceId;
                        return deviceId;
                    }
                    if (TextUtils.isEmpty(decoded) || decoded.contains("+") || decoded.contains("=") || decoded.length() > 30) {
                        deviceId = "";
                        decoded = "";
                    }
                }
                if (!TextUtils.isEmpty(decoded)) {
                    // cacheMacAddress treats the decoded id like a MAC: it removes colons and
                    // Base64-encodes the result into cache.deviceId.
                    this.cacheMacAddress(context, decoded, true);
                    return this.cache.deviceId;
                }
            }
            if (telephonyManager != null && PermissionChecker.getInstance().isEnabled(true)) {
                // The pattern matches runs of whitespace, so replaceAll removes all whitespace: "
                // 3512 \n" becomes "3512".
                Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
                try {
                    String imei;
                    // Without READ_PHONE_STATE the id is "", which leads to the MAC fallback
                    // below.
                    if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                        imei = telephonyManager.getDeviceId();
                    } else {
                        imei = "";
                    }
                    if (imei != null) {
                        deviceId = pattern.matcher(imei).replaceAll("");
                    }
                }
                catch (Exception exception) {
                    // device id stays unavailable
                }
            }
            if (TextUtils.isEmpty(deviceId) || deviceId.equals("000000000000000")) {
                // In the MAC fallback, the getMacAddress result, possibly the default, goes
                // through cacheMacAddress, which puts the cuid or the generated id in place of the
                // default.
                this.cacheMacAddress(context, DeviceInfo.getMacAddress(context), false);
                return this.cache.deviceId;
            }
            // A usable telephony id is stored Base64-encoded, but it is not persisted.
            this.cache.deviceId = com.bumptech.glide.manager.Base64Codec.encodeToString(deviceId.getBytes(), 1);
        }
        return this.cache.deviceId;
    }

    public final int getAppVersionCode(Context context) {
        // -1 marks the version as not yet loaded; a lookup failure caches 1, so the failure is not
        // retried.
        if (this.cache.versionCode == -1) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            int versionCode = 1;
            try {
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            }
            catch (Exception exception) {
                // default version code is kept
            }
            this.cache.versionCode = versionCode;
        }
        return this.cache.versionCode;
    }

    /**
     * When "setchannelwithcode" is true the stored channel value is used, with the channel
     * manifest meta-data as the fallback when that value is empty; otherwise the meta-data is used
     * directly. The lookup repeats only while the cached channel is null or empty, and an
     * exception keeps whatever had been set.
     */
    public final String getChannel(Context context) {
        try {
            if (this.cache.channel == null || this.cache.channel.equals("")) {
                boolean channelWithCode = context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).getBoolean("setchannelwithcode", false);
                if (channelWithCode) {
                    this.cache.channel = context.getSharedPreferences("__Baidu_Stat_SDK_SendRem", 0).getString("setchannelwithcodevalue", null);
                }
                if (channelWithCode && (this.cache.channel == null || this.cache.channel.equals(""))) {
                    this.cache.channel = StatUtils.getMetaData(context, "BaiduMobAd_CHANNEL");
                } else if (!channelWithCode) {
                    this.cache.channel = StatUtils.getMetaData(context, "BaiduMobAd_CHANNEL");
                }
            }
        }
        catch (Exception exception) {
            // channel stays unresolved
        }
        return this.cache.channel;
    }

    /**
     * Each call first clears the older cuid preference keys. The cuid is the advertising id from
     * AdIdProvider with whitespace removed and then Base64-encoded, and it is computed only while
     * unset. With encoded true that value is returned; otherwise it is transformed and decoded,
     * giving null when it is empty or decoding fails.
     */
    public final String getCuid(Context context, boolean encoded) {
        SharedPrefs sharedPrefs = SharedPrefs.instance;
        if (sharedPrefs.getString(context, "cuid", null) != null) {
            sharedPrefs.remove(context, "cuid");
        }
        sharedPrefs.getPrefs(context).edit().putString("cuidsec_1", "").commit();
        sharedPrefs.remove(context, "cuidsec_1");
        sharedPrefs.remove(context, "cuidsec_1");
        sharedPrefs.remove(context, "cuidsec_2");
        if (this.cache.cuid == null || "".equalsIgnoreCase(this.cache.cuid)) {
            try {
                // If getAdId returns null, cuid becomes null and the matcher call throws, so cuid
                // stays null and the next call retries.
                this.cache.cuid = AdIdProvider.getAdId(context);
                this.cache.cuid = Pattern.compile("\\s*|\t|\r|\n").matcher(this.cache.cuid).replaceAll("");
                this.cache.cuid = com.bumptech.glide.manager.Base64Codec.encodeToString(this.cache.cuid.getBytes(), 1);
            }
            catch (Exception exception) {
                // cuid stays unresolved
            }
        }
        if (encoded) {
            return this.cache.cuid;
        }
        try {
            String encodedCuid = this.cache.cuid;
            if (!TextUtils.isEmpty(encodedCuid)) {
                return new String(com.bumptech.glide.manager.Base64Codec.decode(app.stat.device.CipherUtil.transform(encodedCuid.getBytes()), 1));
            }
        }
        catch (Exception exception) {
            // undecodable cuid yields null
        }
        return null;
    }

    /**
     * Caches the active network's type name, keeping "WIFI" as it is but replacing other types
     * with their subtype name when that is non-null. No active network, or an error, caches "", so
     * the next call looks again.
     */
    public final String getNetworkType(Context context) {
        if (this.cache.networkType == null || this.cache.networkType.equals("")) {
            String typeName;
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    typeName = "";
                } else {
                    typeName = activeNetworkInfo.getTypeName();
                    try {
                        if (!typeName.equals("WIFI") && activeNetworkInfo.getSubtypeName() != null) {
                            typeName = activeNetworkInfo.getSubtypeName();
                        }
                    }
                    catch (Exception exception) {
                        // keep the type name
                    }
                }
            }
            catch (Exception exception) {
                typeName = "";
            }
            this.cache.networkType = typeName;
        }
        return this.cache.networkType;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public static String generateUuid() {
        // Gives 32 hex characters, because the dashes are removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public final String getStatId(Context context) {
        // Only null triggers the meta-data lookup; an empty value stays cached.
        if (this.cache.statId == null) {
            this.cache.statId = StatUtils.getMetaData(context, "BaiduMobAd_STAT_ID");
        }
        return this.cache.statId;
    }

}
