/*
 * libmessagecenter: the native half of com.syvadex.device.maintenance.MaintainanceClass.
 * It keeps one string, the stored database key: initiateMaintenanceProcess(String) stores it and
 * getMaintainanceFlag() returns it ("" while none is stored). The string is kept in memory and in
 * the file "messagecenter" under the folder MaintainanceClass.garp() names (the app's files
 * folder), so that it outlives the process like the key's timestamp in SharedPreferences.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *kept;

/* Writes <garp()>/messagecenter into buf; returns 0 if garp() failed (its exception stays pending). */
static int store_path(JNIEnv *env, jobject self, char *buf, size_t size) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID garp = (*env)->GetMethodID(env, cls, "garp", "()Ljava/lang/String;");
    if (garp == NULL) return 0;
    jstring dir = (jstring) (*env)->CallObjectMethod(env, self, garp);
    if ((*env)->ExceptionCheck(env) || dir == NULL) return 0;
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(buf, size, "%s/messagecenter", d);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    return 1;
}

JNIEXPORT void JNICALL
Java_com_syvadex_device_maintenance_MaintainanceClass_initiateMaintenanceProcess(JNIEnv *env, jobject self, jstring value) {
    const char *v = value == NULL ? "" : (*env)->GetStringUTFChars(env, value, NULL);
    free(kept);
    kept = strdup(v);
    if (value != NULL) (*env)->ReleaseStringUTFChars(env, value, v);
    char path[4096];
    if (!store_path(env, self, path, sizeof path)) return;
    FILE *f = fopen(path, "w");
    if (f == NULL) return;
    fputs(kept, f);
    fclose(f);
}

JNIEXPORT jstring JNICALL
Java_com_syvadex_device_maintenance_MaintainanceClass_getMaintainanceFlag(JNIEnv *env, jobject self) {
    if (kept == NULL) {
        char path[4096];
        if (!store_path(env, self, path, sizeof path)) return NULL;
        FILE *f = fopen(path, "r");
        if (f == NULL) return (*env)->NewStringUTF(env, "");
        fseek(f, 0, SEEK_END);
        long n = ftell(f);
        rewind(f);
        kept = calloc((size_t) n + 1, 1);
        if (fread(kept, 1, (size_t) n, f) != (size_t) n) kept[0] = '\0';
        fclose(f);
    }
    return (*env)->NewStringUTF(env, kept);
}
