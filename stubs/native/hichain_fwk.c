/*
 * Stand-in for the device's hichain framework library (libhichain_fwk.so): the native methods of
 * com.huawei.hichain.inner.authgroup.GroupManagerNative. It answers as a device with no peer: the
 * service and its instances start, the group-manager call-back handed in is kept as a global
 * reference, no group is kept (group calls and binds refuse with -1, the code the Java side checks),
 * and device auth ends at once through the call-back handed in, on the calling thread, with
 * NO_PEER. processCredentials is the account credential store: a sync's update keeps the
 * credentials that the cloud gave (one JSON object per line in the service's directory), a query
 * answers the kept ones of the asked devices, and a clear keeps only the listed devices. Each
 * answers {"devicesCredential":[...]} with the credentials it touched; null for input it can't read.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define GM_INSTANCE 1
#define GA_INSTANCE 2
#define REFUSED (-1)
#define NO_PEER (-4) /* the error that the Java side gives when a peer never answers */
#define AUTH_OPERATION 6 /* operation code of device auth in the call-back's answers */
#define UPDATE_CREDENTIAL 2
#define QUERY_CREDENTIAL 3
#define CLEAR_CREDENTIAL 4
#define STORE_FILE "/hichain_credentials"

struct buf {
    char *s;
    size_t len, cap;
    int failed;
};

struct credential {
    char *id, *json;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject gmCallback;
static char *storePath;
static struct credential *store;
static size_t storeCount;

static void put(struct buf *b, const char *s, size_t n)
{
    if (b->len + n + 1 > b->cap) {
        size_t cap = (b->len + n + 1) * 2;
        char *grown = realloc(b->s, cap);
        if (grown == NULL) {
            b->failed = 1;
            return;
        }
        b->s = grown;
        b->cap = cap;
    }
    memcpy(b->s + b->len, s, n);
    b->len += n;
    b->s[b->len] = '\0';
}

static const char *ws(const char *p)
{
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') {
        p++;
    }
    return p;
}

/* The end of the JSON value at p, or NULL when it is malformed. */
static const char *skip(const char *p)
{
    p = ws(p);
    if (*p == '"') {
        for (p++; *p != '"'; p++) {
            if (*p == '\0' || (*p == '\\' && *++p == '\0')) {
                return NULL;
            }
        }
        return p + 1;
    }
    if (*p == '{' || *p == '[') {
        char close = *p == '{' ? '}' : ']';
        p = ws(p + 1);
        if (*p == close) {
            return p + 1;
        }
        for (;;) {
            if (close == '}') {
                p = skip(p);
                if (p == NULL || *(p = ws(p)) != ':') {
                    return NULL;
                }
                p++;
            }
            p = skip(p);
            if (p == NULL) {
                return NULL;
            }
            p = ws(p);
            if (*p == close) {
                return p + 1;
            }
            if (*p != ',') {
                return NULL;
            }
            p++;
        }
    }
    const char *start = p;
    while (*p != '\0' && strchr(",]} \t\r\n", *p) == NULL) {
        p++;
    }
    return p > start ? p : NULL;
}

/* The JSON string at p unescaped into modified UTF-8, as JNI reads it (malloc'd), or NULL. */
static char *text(const char *p)
{
    const char *end = p != NULL ? skip(p = ws(p)) : NULL;
    char *out = end != NULL && *p == '"' ? malloc(end - p) : NULL;
    char *o = out;
    if (out == NULL) {
        return NULL;
    }
    for (p++; p < end - 1; p++) {
        if (*p != '\\') {
            *o++ = *p;
            continue;
        }
        switch (*++p) {
            case 'b': *o++ = '\b'; break;
            case 'f': *o++ = '\f'; break;
            case 'n': *o++ = '\n'; break;
            case 'r': *o++ = '\r'; break;
            case 't': *o++ = '\t'; break;
            case 'u': {
                unsigned int c = 0;
                for (int i = 0; i < 4; i++) {
                    char h = *++p, lower = h | 0x20;
                    int digit = h >= '0' && h <= '9' ? h - '0' : lower >= 'a' && lower <= 'f' ? lower - 'a' + 10 : -1;
                    if (digit < 0) {
                        free(out);
                        return NULL;
                    }
                    c = c * 16 + digit;
                }
                if (c != 0 && c < 0x80) {
                    *o++ = (char) c;
                } else if (c < 0x800) {
                    *o++ = (char) (0xC0 | c >> 6);
                    *o++ = (char) (0x80 | (c & 0x3F));
                } else {
                    *o++ = (char) (0xE0 | c >> 12);
                    *o++ = (char) (0x80 | (c >> 6 & 0x3F));
                    *o++ = (char) (0x80 | (c & 0x3F));
                }
                break;
            }
            default: *o++ = *p;
        }
    }
    *o = '\0';
    return out;
}

/* The value of the member named key in the JSON object at p, or NULL. */
static const char *member(const char *p, const char *key)
{
    p = p != NULL ? ws(p) : "";
    if (*p != '{') {
        return NULL;
    }
    for (p = ws(p + 1); *p == '"'; p = ws(p + 1)) {
        char *name = text(p);
        int found = name != NULL && strcmp(name, key) == 0;
        free(name);
        p = skip(p);
        if (p == NULL || *(p = ws(p)) != ':') {
            return NULL;
        }
        p = ws(p + 1);
        if (found) {
            return p;
        }
        p = skip(p);
        if (p == NULL || *(p = ws(p)) != ',') {
            return NULL;
        }
    }
    return NULL;
}

/* Element index of the JSON array at p, or NULL past its end. */
static const char *element(const char *p, size_t index)
{
    p = p != NULL ? ws(p) : "";
    if (*p != '[' || *(p = ws(p + 1)) == ']') {
        return NULL;
    }
    while (index-- > 0) {
        p = skip(p);
        if (p == NULL || *(p = ws(p)) != ',') {
            return NULL;
        }
        p = ws(p + 1);
    }
    return p;
}

static int listed(const char *ids, const char *id)
{
    const char *e;
    for (size_t i = 0; (e = element(ids, i)) != NULL; i++) {
        char *listedId = text(e);
        int found = listedId != NULL && strcmp(listedId, id) == 0;
        free(listedId);
        if (found) {
            return 1;
        }
    }
    return 0;
}

static size_t find(const char *id)
{
    size_t i = 0;
    while (i < storeCount && strcmp(store[i].id, id) != 0) {
        i++;
    }
    return i;
}

/* Keeps a credential object (compact JSON, no line breaks) under its devId; its index, or storeCount. */
static size_t keepCredential(const char *json)
{
    char *id = text(member(json, "devId"));
    struct credential *grown = id != NULL ? realloc(store, (storeCount + 1) * sizeof *store) : NULL;
    char *copy = grown != NULL ? strdup(json) : NULL;
    if (copy == NULL) {
        free(id);
        return storeCount;
    }
    store = grown;
    size_t i = find(id);
    if (i < storeCount) {
        free(store[i].id);
        free(store[i].json);
    } else {
        storeCount++;
    }
    store[i].id = id;
    store[i].json = copy;
    return i;
}

static void forget(size_t i)
{
    free(store[i].id);
    free(store[i].json);
    store[i] = store[--storeCount];
}

static void load(void)
{
    FILE *file = fopen(storePath, "r");
    if (file == NULL) {
        return;
    }
    struct buf all = {0};
    char chunk[4096];
    size_t n;
    while ((n = fread(chunk, 1, sizeof chunk, file)) > 0) {
        put(&all, chunk, n);
    }
    fclose(file);
    for (char *line = all.s; line != NULL && *line != '\0';) {
        char *next = strchr(line, '\n');
        if (next != NULL) {
            *next++ = '\0';
        }
        keepCredential(line);
        line = next;
    }
    free(all.s);
}

static void save(void)
{
    FILE *file = storePath != NULL ? fopen(storePath, "w") : NULL;
    if (file == NULL) {
        return;
    }
    for (size_t i = 0; i < storeCount; i++) {
        fprintf(file, "%s\n", store[i].json);
    }
    fclose(file);
}

static void answer(struct buf *out, size_t i)
{
    if (out->s[out->len - 1] != '[') {
        put(out, ",", 1);
    }
    put(out, store[i].json, strlen(store[i].json));
}

/* Keeps each credential of the cloud's answer {"devicesCredential":[{"devId":...},...]}. */
static int update(const char *data, struct buf *out)
{
    const char *list = member(data, "devicesCredential");
    const char *e;
    if (list == NULL || *list != '[') {
        return -1;
    }
    for (size_t i = 0; (e = element(list, i)) != NULL; i++) {
        const char *end = skip(e);
        struct buf json = {0};
        int quoted = 0;
        for (const char *p = e; end != NULL && p < end; p++) {
            if (quoted || strchr(" \t\r\n", *p) == NULL) {
                put(&json, p, 1);
            }
            if (*p == '\\' && quoted) {
                put(&json, ++p, 1);
            } else if (*p == '"') {
                quoted = !quoted;
            }
        }
        size_t kept = json.s != NULL && !json.failed ? keepCredential(json.s) : storeCount;
        if (kept < storeCount) {
            answer(out, kept);
        }
        free(json.s);
    }
    save();
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_processCredentials(JNIEnv *env,
    jclass cls, jlong instance, jint operationCode, jstring paramsJson)
{
    const char *params = paramsJson != NULL ? (*env)->GetStringUTFChars(env, paramsJson, NULL) : NULL;
    char *data = params != NULL ? text(member(params, "data")) : NULL;
    if (params != NULL) {
        (*env)->ReleaseStringUTFChars(env, paramsJson, params);
    }
    if (data == NULL) {
        return NULL;
    }
    struct buf out = {0};
    put(&out, "{\"devicesCredential\":[", strlen("{\"devicesCredential\":["));
    int result = 0;
    const char *e;
    pthread_mutex_lock(&lock);
    if (out.failed) {
        result = -1;
    } else if (operationCode == UPDATE_CREDENTIAL) {
        result = update(data, &out);
    } else if (operationCode == QUERY_CREDENTIAL) {
        for (size_t i = 0; (e = element(data, i)) != NULL; i++) {
            char *id = text(e);
            size_t kept = id != NULL ? find(id) : storeCount;
            if (kept < storeCount) {
                answer(&out, kept);
            }
            free(id);
        }
    } else if (operationCode == CLEAR_CREDENTIAL) {
        for (size_t i = storeCount; i-- > 0;) {
            if (listed(data, store[i].id)) {
                answer(&out, i);
            } else {
                forget(i);
            }
        }
        save();
    } else {
        result = -1;
    }
    pthread_mutex_unlock(&lock);
    put(&out, "]}", 2);
    jstring answerJson = result == 0 && !out.failed ? (*env)->NewStringUTF(env, out.s) : NULL;
    free(out.s);
    free(data);
    return answerJson;
}

JNIEXPORT jstring JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_stringFromJNI(JNIEnv *env,
    jclass cls)
{
    return (*env)->NewStringUTF(env, "hichain_fwk");
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_initService(JNIEnv *env,
    jclass cls, jstring configParams)
{
    const char *dir = configParams != NULL ? (*env)->GetStringUTFChars(env, configParams, NULL) : NULL;
    if (dir == NULL) {
        return REFUSED;
    }
    pthread_mutex_lock(&lock);
    while (storeCount > 0) {
        forget(0);
    }
    free(storePath);
    storePath = malloc(strlen(dir) + strlen(STORE_FILE) + 1);
    if (storePath != NULL) {
        strcat(strcpy(storePath, dir), STORE_FILE);
        load();
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, configParams, dir);
    return storePath != NULL ? 0 : REFUSED;
}

static void keepCallback(JNIEnv *env, jobject cb)
{
    pthread_mutex_lock(&lock);
    if (gmCallback != NULL) {
        (*env)->DeleteGlobalRef(env, gmCallback);
    }
    gmCallback = cb != NULL ? (*env)->NewGlobalRef(env, cb) : NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_destroyService(JNIEnv *env,
    jclass cls)
{
    keepCallback(env, NULL);
    pthread_mutex_lock(&lock);
    while (storeCount > 0) {
        forget(0);
    }
    free(storePath);
    storePath = NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jlong JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_getGmInstance(JNIEnv *env,
    jclass cls)
{
    return GM_INSTANCE;
}

JNIEXPORT jlong JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_getGaInstance(JNIEnv *env,
    jclass cls)
{
    return GA_INSTANCE;
}

/* One app (the service's "smartHome") registers; its call-back is kept until it unregisters. */
JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_registerGmCallback(JNIEnv *env,
    jclass cls, jlong instance, jstring name, jobject cb)
{
    keepCallback(env, cb);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_unregisterGmCallback(JNIEnv *env,
    jclass cls, jlong instance, jstring name)
{
    keepCallback(env, NULL);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_createGroup(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jstring groupInfo, jstring params)
{
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_deleteGroup(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jstring groupId, jstring params)
{
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_addMemberToGroup(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jstring groupId, jstring params)
{
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_deleteMemberFromGroup(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jstring groupId, jstring params)
{
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_bindPeer(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jstring groupId, jstring params)
{
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_confirmRequest(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jstring deviceId, jstring params)
{
    return REFUSED;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_isDeviceInGroup(JNIEnv *env,
    jclass cls, jlong instance, jstring name, jstring uniqueDeviceId, jstring sekKey)
{
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_getGroupInfo(JNIEnv *env,
    jclass cls, jlong instance, jstring name, jstring uniqueDeviceId)
{
    return (*env)->NewStringUTF(env, "[]");
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_processGmData(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jbyteArray data)
{
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_processGmLiteData(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jstring params, jbyteArray data)
{
    return REFUSED;
}

/* No peer answers: the auth request ends at once through the call-back handed in. */
static jint noPeer(JNIEnv *env, jlong requestId, jobject cb)
{
    jclass cbClass = cb != NULL ? (*env)->GetObjectClass(env, cb) : NULL;
    jmethodID onError = cbClass != NULL
        ? (*env)->GetMethodID(env, cbClass, "onError", "(JIILjava/lang/String;)V") : NULL;
    jstring none = onError != NULL ? (*env)->NewStringUTF(env, "") : NULL;
    if (none != NULL) {
        (*env)->CallVoidMethod(env, cb, onError, requestId, AUTH_OPERATION, NO_PEER, none);
        (*env)->DeleteLocalRef(env, none);
    }
    if (cbClass != NULL) {
        (*env)->DeleteLocalRef(env, cbClass);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    return none != NULL ? 0 : REFUSED;
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_authDevice(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jstring params, jobject cb)
{
    return noPeer(env, requestId, cb);
}

JNIEXPORT jint JNICALL Java_com_huawei_hichain_inner_authgroup_GroupManagerNative_processGaData(JNIEnv *env,
    jclass cls, jlong instance, jlong requestId, jbyteArray data, jobject cb)
{
    return noPeer(env, requestId, cb);
}
