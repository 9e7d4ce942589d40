/*
 * Stand-in for the device's HiLink JNI library (libhilink_jni.so): the native methods of
 * com.huawei.hilink.framework.JNIService. It answers as a LAN with no HiLink device and no HiLink
 * gateway on it. Initialisation succeeds, the call-backs handed in are kept as global references,
 * certificates, device info, published services and responses are accepted, and tokens are made
 * from their type and a count. A discovery finds no device, and a call or a connect reaches none:
 * each ends at once through its registered call-back, on the calling thread (the task queue thread
 * that waits for it), with NO_ANSWER. A network change reports the topology that follows from it.
 * The device's white-box key parts (getInfoB, getInfoC) are not here.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stddef.h>

#define NO_ANSWER 1 /* native error code: no device answered */
#define NETWORK_NONE 0
#define TOPO_NO_NETWORK 0
#define TOPO_NORMAL_WIFI 5 /* a network without a HiLink gateway */
#define TOKEN_LEN 5

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject discoverCb, callCb, connectCb, publishCb, topoModeHandler;
static unsigned int tokenCount;

static void keep(JNIEnv *env, jobject *slot, jobject obj)
{
    pthread_mutex_lock(&lock);
    if (*slot != NULL) {
        (*env)->DeleteGlobalRef(env, *slot);
    }
    *slot = obj != NULL ? (*env)->NewGlobalRef(env, obj) : NULL;
    pthread_mutex_unlock(&lock);
}

/* Calls a void method of a kept call-back on the calling thread; 0 when it ran and threw nothing. */
static int callBack(JNIEnv *env, jobject *slot, const char *name, const char *sig, ...)
{
    pthread_mutex_lock(&lock);
    jobject cb = *slot != NULL ? (*env)->NewLocalRef(env, *slot) : NULL;
    pthread_mutex_unlock(&lock);
    if (cb == NULL) {
        return -1;
    }
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    if (method != NULL) {
        va_list args;
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, cb, method, args);
        va_end(args);
    }
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, cb);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_hilinkCoreInit(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hilink_framework_JNIService_hilinkCoreFinish(JNIEnv *env, jclass cls)
{
    keep(env, &discoverCb, NULL);
    keep(env, &callCb, NULL);
    keep(env, &connectCb, NULL);
    keep(env, &publishCb, NULL);
    keep(env, &topoModeHandler, NULL);
}

JNIEXPORT void JNICALL Java_com_huawei_hilink_framework_JNIService_registeDiscoverCb(JNIEnv *env, jclass cls,
    jobject cb)
{
    keep(env, &discoverCb, cb);
}

JNIEXPORT void JNICALL Java_com_huawei_hilink_framework_JNIService_registeCallCb(JNIEnv *env, jclass cls, jobject cb)
{
    keep(env, &callCb, cb);
}

JNIEXPORT void JNICALL Java_com_huawei_hilink_framework_JNIService_registeConnectCb(JNIEnv *env, jclass cls,
    jobject cb)
{
    keep(env, &connectCb, cb);
}

JNIEXPORT void JNICALL Java_com_huawei_hilink_framework_JNIService_registePublishCb(JNIEnv *env, jclass cls,
    jobject cb, jobject handler)
{
    keep(env, &publishCb, cb);
    keep(env, &topoModeHandler, handler);
}

JNIEXPORT void JNICALL Java_com_huawei_hilink_framework_JNIService_networkStateChanged(JNIEnv *env, jclass cls,
    jint state)
{
    callBack(env, &topoModeHandler, "setTopoMode", "(I)V", state == NETWORK_NONE ? TOPO_NO_NETWORK : TOPO_NORMAL_WIFI);
}

JNIEXPORT jbyteArray JNICALL Java_com_huawei_hilink_framework_JNIService_getToken(JNIEnv *env, jclass cls, jint type)
{
    jbyteArray token = (*env)->NewByteArray(env, TOKEN_LEN);
    if (token == NULL) {
        return NULL;
    }
    pthread_mutex_lock(&lock);
    unsigned int count = ++tokenCount;
    pthread_mutex_unlock(&lock);
    jbyte bytes[TOKEN_LEN] = {(jbyte) type, (jbyte) (count >> 24), (jbyte) (count >> 16), (jbyte) (count >> 8),
        (jbyte) count};
    (*env)->SetByteArrayRegion(env, token, 0, TOKEN_LEN, bytes);
    return token;
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_discoverHilinkService(JNIEnv *env, jclass cls,
    jobject request, jint serviceTypeLen, jint queryLen, jint tokenLen, jbyteArray token)
{
    return callBack(env, &discoverCb, "onError", "([BI)V", token, NO_ANSWER);
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_callHilinkService(JNIEnv *env, jclass cls,
    jobject request, jint tokenLen, jbyteArray token)
{
    return callBack(env, &callCb, "onError", "([BI)V", token, NO_ANSWER);
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_connectHilinkService(JNIEnv *env, jclass cls,
    jobject request, jint remoteIpLen, jint serviceTypeLen)
{
    jclass requestClass = (*env)->GetObjectClass(env, request);
    jmethodID getRequestId = (*env)->GetMethodID(env, requestClass, "getRequestId", "()I");
    jint requestId = getRequestId != NULL ? (*env)->CallIntMethod(env, request, getRequestId) : 0;
    (*env)->DeleteLocalRef(env, requestClass);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return -1;
    }
    return callBack(env, &connectCb, "onResultCallback", "(II)V", requestId, NO_ANSWER);
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_sendRootCa(JNIEnv *env, jclass cls, jstring ca,
    jint caLen)
{
    return ca != NULL && caLen > 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_sendClientCa(JNIEnv *env, jclass cls, jstring ca,
    jint caLen)
{
    return ca != NULL && caLen > 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_sendClientPrikey(JNIEnv *env, jclass cls,
    jstring prikey, jint prikeyLen)
{
    return prikey != NULL && prikeyLen > 0 ? 0 : -1;
}

/* The binder sends the device info's length, the info (JSON), the device id's length and the id. */
JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_sendDevInfo(JNIEnv *env, jclass cls,
    jint infoLen, jstring info, jint deviceIdLen, jstring deviceId)
{
    return info != NULL && infoLen > 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_publishHilinkService(JNIEnv *env, jclass cls,
    jobject serviceInfo)
{
    return serviceInfo != NULL ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_huawei_hilink_framework_JNIService_unpublishHilinkService(JNIEnv *env, jclass cls,
    jstring id, jint idLen)
{
}

JNIEXPORT jint JNICALL Java_com_huawei_hilink_framework_JNIService_hilinkServiceResponse(JNIEnv *env, jclass cls,
    jobject request, jint code, jint tokenLen, jstring payload)
{
    return request != NULL ? 0 : -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_huawei_hilink_framework_JNIService_getInfoB(JNIEnv *env, jclass cls)
{
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_huawei_hilink_framework_JNIService_getInfoC(JNIEnv *env, jclass cls)
{
    return NULL;
}
