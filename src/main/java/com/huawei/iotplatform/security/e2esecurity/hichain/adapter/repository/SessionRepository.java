/*
 * Stores a user's sessions in the keystore as one UTF-8 JSON array held under the user id.
 * getSessions reads and parses that value, and saveSessions serializes the given list and writes
 * it back. removeSessions deletes the value. Each array element is a session's JSON text kept as a
 * string, not a nested object, and the share key is stored as Base64. Both JSON and keystore
 * failures are rethrown as SessionException, so callers handle one exception type.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.repository;

import android.util.Base64;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.Session;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SessionException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * SessionRepository class, load and save session using keystore.
 */
public class SessionRepository {
    private static final String TAG = "SessionRepository";

    private static final String SESSION_JSON_AUTH_ID = "mAuthId";

    private static final String SESSION_JSON_CONTACT_ID = "mContactId";

    private static final String SESSION_JSON_UUID = "mUuid";

    private static final String SESSION_JSON_SESSION_ID = "mSessionId";

    private static final String SESSION_JSON_SHARE_KEY = "mShareKey";

    private static final String SESSION_JSON_CREATE_TIME = "mCreateTime";

    private static final String SESSION_JSON_SEND_SEQUENCE_NUMBER = "mSendSequenceNumber";

    private static final String SESSION_JSON_RECEIVE_SEQUENCE_NUMBER = "mReceiveSequenceNumber";

    private SessionRepository() {
    }

    /**
     * @throws SessionException session exception
     */

    public static List<Session> getSessions(

        @NonNull String userId) throws SessionException {
        LogUtil.info(TAG, "get sessions");
        try {
            // A null or zero-length buffer counts as no stored sessions, so the caller gets an
            // empty list rather than an exception.
            byte[] sessionsBuff = KeyStoreManager.getInstance().read(userId);
            if (sessionsBuff != null && sessionsBuff.length != 0) {
                String json = new String(sessionsBuff, StandardCharsets.UTF_8);
                return jsonToSessions(json);
            } else {
                return new ArrayList<>(0);
            }
        } catch (JSONException e) {
            // Stored data that does not parse, or any entry missing a required field, fails the
            // whole load; no partial list is returned.
            throw new SessionException("get sessions json error");
        } catch (IotKeyStoreException e) {
            throw new SessionException("get sessions error IotKeyStoreException " + e.getMessage());
        }
    }

    /**
     * @throws SessionException session exception
     */
    public static void removeSessions(

        @NonNull String userId) throws SessionException {
        LogUtil.info(TAG, "remove sessions");
        try {
            KeyStoreManager.getInstance().remove(userId);
        } catch (IotKeyStoreException e) {
            throw new SessionException("remove sessions error IotKeyStoreException " + e.getMessage());
        }
    }

    /**
     * @throws SessionException session exception
     */
    public static void saveSessions(

        @NonNull String userId,

        @NonNull List<Session> sessions) throws SessionException {
        LogUtil.info(TAG, "save sessions");
        try {
            String json = sessionsToJson(sessions);
            // The complete list is encoded into a single value under userId, so sessions are saved
            // per user, not per session.
            KeyStoreManager.getInstance().save(userId, json.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new SessionException("save sessions json error");
        } catch (IotKeyStoreException e) {
            throw new SessionException(
                    "save sessions error IotKeyStoreException " + e.getMessage());
        }
    }

    private static String sessionToJson(

        @NonNull Session session) throws JSONException {
        JSONObject sessionObj = new JSONObject();
        sessionObj.put(SESSION_JSON_AUTH_ID, session.getAuthId());
        sessionObj.put(SESSION_JSON_CONTACT_ID, session.getContactId());
        // Android's JSONObject.put with a null value drops the key, and jsonToSession reads the
        // uuid with getString, which would then throw; writing "" keeps the key, so a null uuid is
        // read back as "" rather than null.
        if(session.getUuid()==null){
            sessionObj.put(SESSION_JSON_UUID, "");
        }else{
            sessionObj.put(SESSION_JSON_UUID, session.getUuid());
        }
        sessionObj.put(SESSION_JSON_SESSION_ID, session.getSessionId());
        // Base64.DEFAULT may insert line breaks, which Base64.decode with the same flag accepts
        // when reading.
        sessionObj.put(SESSION_JSON_SHARE_KEY,
            Base64.encodeToString(session.getShareKey(), Base64.DEFAULT));
        sessionObj.put(SESSION_JSON_CREATE_TIME, session.getCreateTime());
        sessionObj.put(SESSION_JSON_SEND_SEQUENCE_NUMBER, session.getSendSequenceNumber());
        sessionObj.put(SESSION_JSON_RECEIVE_SEQUENCE_NUMBER, session.getReceiveSequenceNumber());
        return sessionObj.toString();
    }

    private static String sessionsToJson(

        @NonNull List<Session> sessions) throws JSONException {
        JSONArray sessionsObj = new JSONArray();
        for (Session session : sessions) {
            // The element is the session's JSON text as a string, e.g. ["{\"mAuthId\":...}"], and
            // jsonToSessions reparses it with getString; changing the encoding here without
            // changing the reader makes already-saved data unreadable.
            sessionsObj.put(sessionToJson(session));
        }
        return sessionsObj.toString();
    }

    private static Session jsonToSession(

        @NonNull JSONObject sessionObj) throws JSONException {
        Session session = new Session();
        // getString and getLong throw JSONException when a key is absent, so auth id, contact id,
        // uuid, session id, share key and create time must all be present.
        session.setAuthId(sessionObj.getString(SESSION_JSON_AUTH_ID));
        session.setContactId(sessionObj.getString(SESSION_JSON_CONTACT_ID));
        session.setUuid(sessionObj.getString(SESSION_JSON_UUID));
        session.setSessionId(sessionObj.getString(SESSION_JSON_SESSION_ID));
        session.setShareKey(
            Base64.decode(sessionObj.getString(SESSION_JSON_SHARE_KEY), Base64.DEFAULT));
        session.setCreateTime(sessionObj.getLong(SESSION_JSON_CREATE_TIME));
        // The sequence numbers are optional on read; when a key is absent the Session keeps
        // whatever value it was constructed with.
        if (sessionObj.has(SESSION_JSON_SEND_SEQUENCE_NUMBER)) {
            session.setSendSequenceNumber(sessionObj.getLong(SESSION_JSON_SEND_SEQUENCE_NUMBER));
        }
        if (sessionObj.has(SESSION_JSON_RECEIVE_SEQUENCE_NUMBER)) {
            session.setReceiveSequenceNumber(
                sessionObj.getLong(SESSION_JSON_RECEIVE_SEQUENCE_NUMBER));
        }
        return session;
    }

    private static List<Session> jsonToSessions(

        @NonNull String json) throws JSONException {
        JSONArray sessionsJson = new JSONArray(json);
        List<Session> sessions = new ArrayList<>(sessionsJson.length());
        for (int i = 0; i < sessionsJson.length(); i++) {
            // One malformed element throws and aborts the loop, so a single bad entry makes every
            // session for the user unreadable.
            JSONObject sessionObj = new JSONObject(sessionsJson.getString(i));
            sessions.add(jsonToSession(sessionObj));
        }
        return sessions;
    }
}
