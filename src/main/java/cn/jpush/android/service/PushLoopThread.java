/*
 * Runs one connection session for PushService on its own thread. It closes any earlier native
 * connection, opens and authenticates a new one, then sends a log request whose reply is parsed
 * into the last push id and time. On success it receives pushes until asked to stop or a receive
 * fails. Most shared state lives on the service: connHandle is opened, replaced and closed here,
 * and the normal, failed-authentication and Exception paths each end by closing a non-zero handle
 * and calling onDisconnected. A static initializer fills the string table used for formats, log
 * text, preference keys and the digest algorithm name.
 */
package cn.jpush.android.service;

import android.database.Cursor;

import cn.jpush.android.AppConfig;
import cn.jpush.android.data.PushLogDatabase;
import cn.jpush.android.data.PushLogEntry;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PrefUtil;
import cn.jpush.android.util.PushUtils;

import java.security.MessageDigest;

public final class PushLoopThread extends Thread {

    /**
     * Filled once by the static initializer with 41 entries, indices 0 to 40. Code below uses them
     * as format patterns, log prefixes, preference keys, the version text and its separator, and
     * the name passed to MessageDigest.getInstance.
     */
    private static final String[] strings;

    /**
     * Starts true and is set false on the success path once the receive section ends; nothing in
     * this class reads it.
     */
    boolean running;

    final PushService service;

    /**
     * Checked at the top of each receive iteration; volatile, so a write made by another thread is
     * seen by the loop without locking.
     */
    private volatile boolean stopRequested;

    // Decodes the obfuscated string table
    static {
        // Each pass of the outer loop takes the encoded text, transforms its chars in place,
        // interns the result and stores it at index. The state switch then picks the next slot, so
        // slots are filled in order 0, 1, 2 … 40, and the last state publishes the array as
        // strings.
        String[] result = new String[41];
        int index = 0;
        String encoded = "";
        int state = -1;
        String[] table = result;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeMode;
            if (length <= 1) {
                decodeMode = 0;
            } else {
                decodeMode = 1;
            }
            while (true) {
                if (decodeMode == 0) {
                    char[] original = chars;
                    int keyIndex = pos;
                    int savedLength = length;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles with the position modulo 5, so positions 0, 5, 10 share
                        // one key, positions 1, 6, 11 the next, and so on.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 4;
                                break;
                            case 1:
                                key = 4;
                                break;
                            case 2:
                                key = 46;
                                break;
                            case 3:
                                key = 7;
                                break;
                            default:
                                key = 127;
                                break;
                        }
                        // XOR with the chosen key; applying the same key twice gives back the
                        // original char.
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        // For non-empty text only one char is transformed per visit, and control
                        // returns to mode 1, which comes back here until pos reaches length.
                        if (savedLength != 0) {
                            break;
                        }
                        buffer = original;
                        keyIndex = pos;
                        pos = savedLength;
                    }
                    length = savedLength;
                    chars = original;
                    decodeMode = 1;
                    continue;
                }
                // Once pos has passed the last char, the whole transformed text is interned and
                // stored at the current slot.
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    // State -1 stores slot 0 and moves to state 0. Each state n from 0 to 38
                    // stores slot n+1 and moves to state n+1. State 39 stores slot 40 and ends the
                    // loop.
                    switch (state) {
                        case 0:
                            result[index] = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            result = table;
                            continue outer;
                        case 1:
                            result[index] = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            result = table;
                            continue outer;
                        case 2:
                            result[index] = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            result = table;
                            continue outer;
                        case 3:
                            result[index] = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            result = table;
                            continue outer;
                        case 4:
                            result[index] = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            result = table;
                            continue outer;
                        case 5:
                            result[index] = decoded;
                            index = 7;
                            encoded = "";
                            state = 6;
                            result = table;
                            continue outer;
                        case 6:
                            result[index] = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            result = table;
                            continue outer;
                        case 7:
                            result[index] = decoded;
                            index = 9;
                            encoded = "";
                            state = 8;
                            result = table;
                            continue outer;
                        case 8:
                            result[index] = decoded;
                            index = 10;
                            encoded = "";
                            state = 9;
                            result = table;
                            continue outer;
                        case 9:
                            result[index] = decoded;
                            index = 11;
                            encoded = "";
                            state = 10;
                            result = table;
                            continue outer;
                        case 10:
                            result[index] = decoded;
                            index = 12;
                            encoded = "";
                            state = 11;
                            result = table;
                            continue outer;
                        case 11:
                            result[index] = decoded;
                            index = 13;
                            encoded = "";
                            state = 12;
                            result = table;
                            continue outer;
                        case 12:
                            result[index] = decoded;
                            index = 14;
                            encoded = "";
                            state = 13;
                            result = table;
                            continue outer;
                        case 13:
                            result[index] = decoded;
                            index = 15;
                            encoded = "";
                            state = 14;
                            result = table;
                            continue outer;
                        case 14:
                            result[index] = decoded;
                            index = 16;
                            encoded = "";
                            state = 15;
                            result = table;
                            continue outer;
                        case 15:
                            result[index] = decoded;
                            index = 17;
                            encoded = "";
                            state = 16;
                            result = table;
                            continue outer;
                        case 16:
                            result[index] = decoded;
                            index = 18;
                            encoded = "";
                            state = 17;
                            result = table;
                            continue outer;
                        case 17:
                            result[index] = decoded;
                            index = 19;
                            encoded = "";
                            state = 18;
                            result = table;
                            continue outer;
                        case 18:
                            result[index] = decoded;
                            index = 20;
                            encoded = "";
                            state = 19;
                            result = table;
                            continue outer;
                        case 19:
                            result[index] = decoded;
                            index = 21;
                            encoded = "";
                            state = 20;
                            result = table;
                            continue outer;
                        case 20:
                            result[index] = decoded;
                            index = 22;
                            encoded = "";
                            state = 21;
                            result = table;
                            continue outer;
                        case 21:
                            result[index] = decoded;
                            index = 23;
                            encoded = "";
                            state = 22;
                            result = table;
                            continue outer;
                        case 22:
                            result[index] = decoded;
                            index = 24;
                            encoded = "";
                            state = 23;
                            result = table;
                            continue outer;
                        case 23:
                            result[index] = decoded;
                            index = 25;
                            encoded = "";
                            state = 24;
                            result = table;
                            continue outer;
                        case 24:
                            result[index] = decoded;
                            index = 26;
                            encoded = "";
                            state = 25;
                            result = table;
                            continue outer;
                        case 25:
                            result[index] = decoded;
                            index = 27;
                            encoded = "";
                            state = 26;
                            result = table;
                            continue outer;
                        case 26:
                            result[index] = decoded;
                            index = 28;
                            encoded = "";
                            state = 27;
                            result = table;
                            continue outer;
                        case 27:
                            result[index] = decoded;
                            index = 29;
                            encoded = "";
                            state = 28;
                            result = table;
                            continue outer;
                        case 28:
                            result[index] = decoded;
                            index = 30;
                            encoded = "";
                            state = 29;
                            result = table;
                            continue outer;
                        case 29:
                            result[index] = decoded;
                            index = 31;
                            encoded = "";
                            state = 30;
                            result = table;
                            continue outer;
                        case 30:
                            result[index] = decoded;
                            index = 32;
                            encoded = "";
                            state = 31;
                            result = table;
                            continue outer;
                        case 31:
                            result[index] = decoded;
                            index = 33;
                            encoded = "";
                            state = 32;
                            result = table;
                            continue outer;
                        case 32:
                            result[index] = decoded;
                            index = 34;
                            encoded = "";
                            state = 33;
                            result = table;
                            continue outer;
                        case 33:
                            result[index] = decoded;
                            index = 35;
                            encoded = "";
                            state = 34;
                            result = table;
                            continue outer;
                        case 34:
                            result[index] = decoded;
                            index = 36;
                            encoded = "";
                            state = 35;
                            result = table;
                            continue outer;
                        case 35:
                            result[index] = decoded;
                            index = 37;
                            encoded = "";
                            state = 36;
                            result = table;
                            continue outer;
                        case 36:
                            result[index] = decoded;
                            index = 38;
                            encoded = "";
                            state = 37;
                            result = table;
                            continue outer;
                        case 37:
                            result[index] = decoded;
                            index = 39;
                            encoded = "";
                            state = 38;
                            result = table;
                            continue outer;
                        case 38:
                            result[index] = decoded;
                            index = 40;
                            encoded = "";
                            state = 39;
                            result = table;
                            continue outer;
                        case 39:
                            result[index] = decoded;
                            // strings is assigned only here, after all 41 slots are set.
                            strings = table;
                            break outer;
                        default:
                            result[index] = decoded;
                            index = 1;
                            encoded = "";
                            result = table;
                            state = 0;
                            continue outer;
                    }
                }
                decodeMode = 0;
            }
        }
    }

    /**
     * Only records the service and sets both flags; no connection work happens until run().
     */
    public PushLoopThread(PushService service) {
        super();
        this.stopRequested = false;
        this.service = service;
        this.running = true;
    }

    /**
     * Sends one log request over connHandle and records its outcome. It returns -1 with no network
     * activity when connHandle is 0. Otherwise it returns the code from LogPushWithBack: 0 and
     * 9999 count as success and lead to parsing the 128-byte reply, and any other code counts as a
     * failure. In both cases the round trip is tallied in PushLogDatabase under a key built from
     * network type, code, session key and local IP.
     */
    private int reportPushLog() {
        try {
            // The secret is hashed and only the formatted digest is sent. Each digest byte is
            // formatted with strings[26] and appended in order.
            byte[] digest = MessageDigest.getInstance(strings[17]).digest(PushService.pushSecret.getBytes());
            StringBuilder hexBuilder = new StringBuilder(2 * digest.length);
            for (byte value : digest) {
                hexBuilder.append(String.format(strings[26], value));
            }

            String digestHex = hexBuilder.toString();
            String.format(strings[29], PushService.pushKey, digestHex);
            Logger.verbose();

            // Packs the "major.minor.patch" version into a single int
            String[] versionParts = strings[14].split(strings[8]);
            // For parts 2, 1 and 3 the packed value is (2<<16)+(1<<8)+3 = 131072+256+3 = 131331.
            // The last two parts must stay below 256 or they overlap the higher fields. A
            // non-numeric part or fewer than three parts throws, and the outer catch rethrows it.
            int version = (Integer.parseInt(versionParts[0]) << 16) + (Integer.parseInt(versionParts[1]) << 8) + Integer.parseInt(versionParts[2]);
            // clientInfo must be non-null, because length() is called on it before it is copied.
            StringBuilder infoBuilder = new StringBuilder(AppConfig.clientInfo.length());
            infoBuilder.append(AppConfig.clientInfo);
            String clientInfo = infoBuilder.toString();

            int result;
            // A connHandle of 0 means there is no open connection; all I/O is skipped and -1 is
            // returned, which run() treats as a negative failure code.
            if (this.service.connHandle != 0L) {
                Logger.verbose();
                String networkType = PushUtils.getNetworkType(this.service.getApplicationContext());
                // The native call fills this fixed 128-byte buffer, and every offset read below
                // indexes into it.
                byte[] response = new byte[128];
                // elapsed covers the LogPushWithBack call plus the building of logKey, because
                // endTime is taken after both.
                long startTime = System.currentTimeMillis();
                int code = PushProtocol.LogPushWithBack(this.service.connHandle, response, PushService.pushKey, digestHex, clientInfo, version);
                // The four parts are joined with no separator, so each distinct combination of
                // network, code, session and IP gets its own row in the log database.
                String logKey = networkType + "" + code + "" + PushService.getSessionKey() + "" + PushUtils.getLocalIpAddress();
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                new StringBuilder(strings[9]).append(logKey).append(strings[1]).append(endTime).append(strings[16])
                        .append(startTime).append(strings[3]).append(elapsed).toString();
                Logger.verbose();

                int failed;
                // Codes other than 0 and 9999 set failed to 1, and the reply buffer is not parsed
                // at all.
                if (code != 0 && code != 9999) {
                    failed = 1;
                    Logger.error(strings[27], new StringBuilder(strings[24]).append(code).toString());
                    new StringBuilder(strings[12]).append(logKey).toString();
                    Logger.verbose();
                }
                else {
                    int packetType = PushUtils.getPacketType(response);
                    int packetLength = PushUtils.readUnsignedShort(response);
                    new StringBuilder(strings[10]).append(code).append(strings[28]).append(packetType).append(strings[2]).append(packetLength).toString();
                    Logger.debug();
                    new StringBuilder(strings[31]).append(PushService.parseBody(response, packetLength)).toString();
                    Logger.debug();

                    // A short packet is only logged. The fixed-offset reads below still run, and
                    // they stay inside the 128-byte buffer up to byte 29.
                    if (packetLength < 34) {
                        Logger.error(strings[27], new StringBuilder(strings[20]).append(packetLength).append(strings[23]).toString());
                    }

                    // Bytes 20 and 21 form a big-endian status; 0x01 then 0x02 gives (1<<8)+2 =
                    // 258. The & 255 turns each signed byte into 0..255, so 0xFF adds 255 rather
                    // than -1. Only status 0 leads to the rest being parsed.
                    int status = 0;
                    for (int i = 0; i < 2; i++) {
                        status = (status << 8) + (response[i + 20] & 255);
                    }

                    if (status == 0) {
                        long responseValue = 0L;
                        // Bytes 22 to 25 are read big-endian into a long, so a value with the top
                        // bit set stays positive instead of wrapping.
                        for (int i = 0; i < 4; i++) {
                            responseValue = (responseValue << 8) + (response[i + 22] & 255);
                        }

                        new StringBuilder(strings[11]).append(responseValue).toString();
                        Logger.debug();

                        int shortValue = 0;
                        // Bytes 26 and 27 are read as an unsigned 16-bit value, used only for
                        // logging.
                        for (int i = 0; i < 2; i++) {
                            shortValue = (shortValue << 8) + (response[i + 26] & 255);
                        }

                        new StringBuilder(strings[5]).append(shortValue).toString();
                        Logger.debug();

                        // Bytes 28 and 29 give the length of the text, which starts at byte 30.
                        int textLength = 0;
                        int i = 0;
                        while (i < 2) {
                            textLength = (textLength << 8) + (response[i + 28] & 255);
                            ++i;
                        }

                        // 34 is the 30 bytes before the text plus the 4 pushId bytes after it, so
                        // text and pushId must fit in the 128-byte buffer. textLength 94 gives
                        // exactly 128 and is accepted; 95 is rejected and nothing more is parsed.
                        if (textLength + 34 > response.length) {
                            Logger.error();
                        }
                        else {
                            byte[] textBytes = new byte[textLength];
                            for (int j = 0; j < textBytes.length; j++) {
                                textBytes[j] = (byte) (response[j + 30] & 255);
                            }

                            // Decoded with the platform default charset.
                            String text = new String(textBytes);
                            new StringBuilder(strings[25]).append(text).toString();
                            Logger.debug();

                            // pushId is the 4 bytes right after the text: with textLength 5 the
                            // offset is 35 and bytes 35 to 38 are read.
                            int offset = textLength + 30;
                            long pushId = 0L;
                            for (int j = 0; j < 4; j++) {
                                pushId = (pushId << 8) + (response[offset + j] & 255);
                            }

                            int end = offset + 4;
                            // end should equal the packet length from the header; a mismatch is
                            // only logged and the values are still stored.
                            if (end == packetLength) {
                                Logger.debug();
                            }
                            else {
                                new StringBuilder(strings[4]).append(end).append(strings[7]).append(packetLength).toString();
                                Logger.debug();
                            }

                            // The static fields are updated in memory first and then persisted
                            // under the keys strings[21] and strings[0]. The time is in seconds,
                            // because the milliseconds are divided by 1000.
                            PushService.lastPushId = pushId;
                            PushService.lastPushTime = System.currentTimeMillis() / 1000L;
                            new StringBuilder(strings[30]).append(pushId).toString();
                            Logger.debug();
                            new StringBuilder(strings[22]).append(PushService.lastPushId).append(strings[13]).append(PushService.lastPushTime).toString();
                            Logger.verbose();

                            PrefUtil.putLong(this.service.getApplicationContext(), strings[21], PushService.lastPushId);
                            PrefUtil.putLong(this.service.getApplicationContext(), strings[0], PushService.lastPushTime);
                        }
                    }
                    // failed stays 0 for codes 0 and 9999 even when the status is non-zero or the
                    // text length is rejected.
                    failed = 0;
                }

                Logger.debug();

                // Buckets the round trip time: up to 1s, up to 3s, above 3s
                int fast = 0;
                int medium = 0;
                int slow = 0;
                // With elapsed 2500 the flags are fast 0, medium 1, slow 0. Exactly 1000 counts as
                // fast and exactly 3000 as medium. On failure all three stay 0, so a failure never
                // adds to a speed bucket.
                if (failed == 0) {
                    fast = elapsed <= 1000L ? 1 : 0;
                    if (elapsed > 1000L) {
                        medium = elapsed <= 3000L ? 1 : 0;
                    }

                    slow = elapsed > 3000L ? 1 : 0;
                }

                PushLogDatabase database = new PushLogDatabase(this.service.getApplicationContext());
                if (database != null) {
                    database.open();
                    // An existing row for logKey has its counters increased. The fail count grows
                    // by failed, the total by 1, and each speed counter by its flag, while the
                    // other counter is unchanged. The network, session, IP and code columns are
                    // overwritten with current values.
                    if (database.exists(logKey)) {
                        new StringBuilder(strings[6]).append(logKey).append(strings[18]).toString();
                        Logger.debug();
                        Cursor cursor = null;
                        // Any exception while querying, reading or updating is swallowed. The
                        // cursor is closed in finally, and the database is still closed below.
                        try {
                            cursor = database.query(logKey);
                            if (cursor == null) {
                                Logger.error();
                            }

                            PushLogEntry entry = PushLogDatabase.readEntry(cursor);
                            if (entry != null) {
                                database.update(logKey, networkType, PushService.getSessionKey(), PushUtils.getLocalIpAddress(), code + "",
                                        failed + entry.getFailCount(), 1 + entry.getTotalCount(), fast + entry.getFastCount(),
                                        medium + entry.getMediumCount(), slow + entry.getSlowCount(), 0 + entry.getOtherCount());
                            }
                            else {
                                Logger.error();
                            }
                        }
                        catch (Exception ignored) {
                        }
                        finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    else {
                        new StringBuilder(strings[6]).append(logKey).append(strings[15]).toString();
                        Logger.debug();
                        // A new key starts with total 1, the fail count equal to failed, the speed
                        // flags as counts, and the other counter at 0.
                        database.insert(logKey, networkType, PushService.getSessionKey(), PushUtils.getLocalIpAddress(), code + "", failed, 1, fast, medium, slow, 0);
                    }

                    database.close();
                }

                result = code;
            }
            else {
                result = -1;
            }

            String.format(strings[19], result);
            Logger.verbose();
            return result;
        }
        catch (Throwable undeclared$) {
            // Any throwable, checked or not, is rethrown unchanged, so run() sees the original
            // exception type.
            throw rethrowUnchecked(undeclared$);
        }
    }

    @Override
    public final void run() {
        new StringBuilder(strings[33]).append(this.getId()).toString();
        Logger.debug();

        PushService.resetState();

        try {
            // A handle left from an earlier session is closed first, and the value Close returns
            // is stored back into connHandle. Exceptions here are logged and ignored, so a new
            // connection is still attempted.
            if (this.service.connHandle != 0L) {
                Logger.error();
                this.service.connHandle = PushProtocol.Close(this.service.connHandle);
            }
        }
        catch (Exception e) {
            Logger.verbose();
        }

        try {
            // The error count is reset and the service is marked inactive before the new handle is
            // created.
            PushService.errorCount = 0;
            this.service.setActive(false);
            this.service.connHandle = PushProtocol.InitConn();
            int authResult = this.service.authenticate();
            // Any non-zero authenticate() result ends the session: the new handle is closed and
            // onDisconnected runs before the return.
            if (authResult != 0) {
                new StringBuilder(strings[35]).append(this.getId()).toString();
                Logger.verbose();

                if (this.service.connHandle != 0L) {
                    Logger.error();
                    this.service.connHandle = PushProtocol.Close(this.service.connHandle);
                }

                this.service.onDisconnected();
                return;
            }

            String.format(strings[40], authResult);
            Logger.verbose();

            // checkInit is called again only while the static flag is false; once it is true, it
            // stays cached.
            if (!PushService.initialized) {
                PushService.initialized = PushService.checkInit(this.service.getApplicationContext());
            }

            // The ready flag is set only when init has succeeded, a pushKey and secret exist, and
            // the SDK is not disabled; otherwise the network is refreshed instead.
            if (PushService.initialized && PushService.pushKey != 0L && PushService.pushSecret != null && !AppConfig.sdkDisabled) {
                AppConfig.ready = true;
            }
            else {
                this.service.refreshNetwork();
            }

            // With no pushKey no log request is sent, and control goes straight to closing the
            // connection.
            if (PushService.pushKey == 0L) {
                Logger.info(strings[27], new StringBuilder(strings[36]).append(this.getId()).toString());
            }
            else {
                int code = this.reportPushLog();
                // A positive failure code schedules a retry. A negative one, including -1 for a
                // missing connection, sets the handle state to 0. Either way control falls through
                // to close the connection.
                if (code != 0 && code != 9999) {
                    Logger.info(strings[27], new StringBuilder(strings[37]).append(PushProtocol.GetEsg(this.service.connHandle)).toString());

                    if (code > 0) {
                        this.service.scheduleRetry();
                    } else if (code < 0) {
                        this.service.setConnHandleState(0L);
                    }
                }
                else {
                    Logger.info(strings[27], new StringBuilder(strings[38]).append(PushUtils.getStoredString(this.service.getApplicationContext())).toString());

                    // On success the receive state is reset before onConnected and the receive
                    // loop.
                    this.service.setRecvState(0);
                    if (PushService.debugMode) {
                        this.service.notifyDebug();
                    }

                    // Exceptions from onConnected are ignored, so receiving starts anyway.
                    try {
                        this.service.onConnected();
                    } catch (Exception ignored) {
                    }

                    // Only the 9999 code waits, calling sleepForMillis(6000) before receiving
                    // starts.
                    if (code == 9999) {
                        this.service.sleepForMillis(6000);
                    }

                    receiveLoop:
                    {
                        // The status is announced once before the first receive.
                        this.service.notifyStatus(1, strings[39]);

                        while (true) {
                            // Checked once per iteration, so a stop request takes effect only
                            // after the current RecvPush returns.
                            if (this.stopRequested) {
                                break receiveLoop;
                            }

                            // RecvPush is called with 86400 as its last argument and fills
                            // recvBuf. A positive result is passed on to handlePush.
                            int received = PushProtocol.RecvPush(this.service.connHandle, this.service.recvBuf, 86400);
                            String.format(strings[32], received);
                            Logger.verbose();

                            if (received > 0) {
                                if (PushService.debugMode) {
                                    this.service.notifyDebug();
                                }

                                this.service.handlePush(received);
                            }
                            else if (received != -994) {
                                break receiveLoop;
                            }

                            try {
                                // An interrupt leaves the while loop through a plain break and
                                // reaches the warning below. A stop request or a receive error
                                // uses break receiveLoop and skips it.
                                Thread.sleep(100L);
                            }
                            catch (InterruptedException e) {
                                break;
                            }
                        }

                        // Reached only when the sleep was interrupted
                        Logger.warn();
                    }

                    // Set after the receive section ends, whether it stopped by request, by a
                    // receive error or by an interrupt.
                    this.running = false;
                    new StringBuilder(strings[34]).append(this.getId()).toString();
                    Logger.info();
                }
            }

            // Reached after the receive section, after a failure code, or when there is no
            // pushKey. Each of these closes a non-zero handle and calls onDisconnected.
            if (this.service.connHandle != 0L) {
                Logger.error();
                this.service.connHandle = PushProtocol.Close(this.service.connHandle);
            }

            this.service.onDisconnected();
            return;
        }
        catch (Exception e) {
            // The connection opened above is closed on this path too.
            if (this.service.connHandle != 0L) {
                this.service.connHandle = PushProtocol.Close(this.service.connHandle);
            }
            this.service.onDisconnected();
        }

        // Reached only after an Exception, because the normal and failed-authentication paths
        // return inside the try.
        Logger.warn();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // it is. The RuntimeException return type lets callers write throw and satisfy the
        // compiler, even though the method never returns normally.
        throw (T) thrown;
    }
}
