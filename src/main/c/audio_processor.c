/*
 * libaudio_processor: mono 16-bit PCM -> peaking EQ bands -> amplitude gain
 * -> optional compressor -> interleaved stereo 16-bit PCM (per-channel mute).
 * JNI entry points for com.sb.audio_processor.AudioProcessor ("_1" encodes '_').
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define AP_PI 3.14159265358979323846
#define BAND_Q 1.41                /* ~1 octave wide; 3 octaves away < 0.2 dB */
#define COMP_THRESHOLD_DB (-12.0)  /* dBFS */
#define COMP_RATIO 4.0
#define COMP_ATTACK_S 0.005
#define COMP_RELEASE_S 0.100

typedef struct {
    double b0, b1, b2, a1, a2;  /* normalized coefficients (a0 = 1) */
    double x1, x2, y1, y2;      /* filter memory (direct form I) */
    int active;                 /* 0 if at/above Nyquist (band skipped) */
} Band;

typedef struct {
    double sampleRate;
    Band *bands;
    int bandCount;
    double gain;                /* linear amplitude gain */
    int left, right, compressor;
    double env;                 /* compressor envelope (linear, full scale = 1) */
    double attack, release;     /* envelope smoothing coefficients */
    jshort *scratch;            /* JNI copy buffer */
    int scratchLen;
} Processor;

static Processor *ap_create(int sampleRate) {
    Processor *p;
    if (sampleRate <= 0) return NULL;
    p = calloc(1, sizeof(Processor));
    if (!p) return NULL;
    p->sampleRate = sampleRate;
    p->gain = 1.0;
    p->left = p->right = 1;
    p->attack = exp(-1.0 / (COMP_ATTACK_S * sampleRate));
    p->release = exp(-1.0 / (COMP_RELEASE_S * sampleRate));
    return p;
}

static void ap_free(Processor *p) {
    if (!p) return;
    free(p->bands);
    free(p->scratch);
    free(p);
}

/* RBJ cookbook peaking EQ. */
static void band_set(Band *b, double fs, double freq, double gainDb) {
    double A, w0, alpha, cw, a0;
    b->active = freq > 0 && freq < fs / 2;
    if (!b->active) return;
    A = pow(10.0, gainDb / 40.0);
    w0 = 2.0 * AP_PI * freq / fs;
    alpha = sin(w0) / (2.0 * BAND_Q);
    cw = cos(w0);
    a0 = 1.0 + alpha / A;
    b->b0 = (1.0 + alpha * A) / a0;
    b->b1 = -2.0 * cw / a0;
    b->b2 = (1.0 - alpha * A) / a0;
    b->a1 = -2.0 * cw / a0;
    b->a2 = (1.0 - alpha / A) / a0;
}

/* New coefficients; filter memory kept unless the band count changes. 0 = ok, -1 = no memory. */
static int ap_configure(Processor *p, const jint *freqs, const jfloat *gains, int n,
                        double amplitudeDb, int left, int right, int compressor) {
    int i;
    if (n < 0) n = 0;
    if (n != p->bandCount) {
        Band *nb = n > 0 ? calloc((size_t)n, sizeof(Band)) : NULL;
        if (n > 0 && !nb) return -1;
        free(p->bands);
        p->bands = nb;
        p->bandCount = n;
    }
    for (i = 0; i < n; i++) band_set(&p->bands[i], p->sampleRate, freqs[i], gains[i]);
    p->gain = pow(10.0, amplitudeDb / 20.0);
    p->left = left;
    p->right = right;
    p->compressor = compressor;
    return 0;
}

static jshort to_pcm(double x) {
    double v = x * 32768.0;
    if (v >= 32767.0) return 32767;
    if (v <= -32768.0) return -32768;
    return (jshort)lrint(v);
}

/* in[0..n) mono -> out[0..2n) interleaved stereo. */
static void ap_process(Processor *p, const jshort *in, int n, jshort *out) {
    const double thr = pow(10.0, COMP_THRESHOLD_DB / 20.0);
    const double expo = 1.0 / COMP_RATIO - 1.0;
    int i, k;
    for (i = 0; i < n; i++) {
        double x = in[i] / 32768.0, lvl, c;
        jshort s;
        for (k = 0; k < p->bandCount; k++) {
            Band *b = &p->bands[k];
            double y;
            if (!b->active) continue;
            y = b->b0 * x + b->b1 * b->x1 + b->b2 * b->x2 - b->a1 * b->y1 - b->a2 * b->y2;
            if (fabs(y) < 1e-25) y = 0.0;  /* avoid denormals on silence */
            b->x2 = b->x1; b->x1 = x;
            b->y2 = b->y1; b->y1 = y;
            x = y;
        }
        x *= p->gain;
        /* peak envelope follower (always tracked so enabling is seamless) */
        lvl = fabs(x);
        c = lvl > p->env ? p->attack : p->release;
        p->env = c * p->env + (1.0 - c) * lvl;
        if (p->compressor && p->env > thr) x *= pow(p->env / thr, expo);
        s = to_pcm(x);
        out[2 * i] = p->left ? s : 0;
        out[2 * i + 1] = p->right ? s : 0;
    }
}

#define HANDLE(h) ((Processor *)(size_t)(h))

static void throw_oom(JNIEnv *env, const char *msg) {
    jclass oom;
    if ((*env)->ExceptionCheck(env)) return;
    oom = (*env)->FindClass(env, "java/lang/OutOfMemoryError");
    if (oom) (*env)->ThrowNew(env, oom, msg);
}

JNIEXPORT jlong JNICALL
Java_com_sb_audio_1processor_AudioProcessor_nativeCreate(JNIEnv *env, jobject thiz, jint sampleRate) {
    return (jlong)(size_t)ap_create(sampleRate);
}

JNIEXPORT void JNICALL
Java_com_sb_audio_1processor_AudioProcessor_nativeConfigure(JNIEnv *env, jobject thiz, jlong handle,
        jintArray frequencies, jfloatArray gains, jfloat amplitudeDb,
        jboolean leftEnabled, jboolean rightEnabled, jboolean compressorEnabled) {
    Processor *p = HANDLE(handle);
    jint *f = NULL;
    jfloat *g = NULL;
    int n = 0, rc;
    if (!p) return;
    if (frequencies && gains) {
        n = (*env)->GetArrayLength(env, frequencies);
        if ((*env)->GetArrayLength(env, gains) < n) n = (*env)->GetArrayLength(env, gains);
    }
    if (n > 0) {
        f = (*env)->GetIntArrayElements(env, frequencies, NULL);
        g = (*env)->GetFloatArrayElements(env, gains, NULL);
        if (!f || !g) n = -1;
    }
    rc = n < 0 ? -1 : ap_configure(p, f, g, n, amplitudeDb, leftEnabled, rightEnabled, compressorEnabled);
    if (f) (*env)->ReleaseIntArrayElements(env, frequencies, f, JNI_ABORT);
    if (g) (*env)->ReleaseFloatArrayElements(env, gains, g, JNI_ABORT);
    if (rc != 0) throw_oom(env, "audio_processor: configure failed");
}

JNIEXPORT void JNICALL
Java_com_sb_audio_1processor_AudioProcessor_nativeProcess(JNIEnv *env, jobject thiz, jlong handle,
        jshortArray input, jint length, jshortArray output) {
    Processor *p = HANDLE(handle);
    int n = length;
    if (!p || !input || !output) return;
    if ((*env)->GetArrayLength(env, input) < n) n = (*env)->GetArrayLength(env, input);
    if ((*env)->GetArrayLength(env, output) / 2 < n) n = (*env)->GetArrayLength(env, output) / 2;
    if (n <= 0) return;
    /* copy in and out through one buffer (safe even if input and output are the same array) */
    if (p->scratchLen < 3 * n) {
        jshort *s = realloc(p->scratch, (size_t)(3 * n) * sizeof(jshort));
        if (!s) { throw_oom(env, "audio_processor: process buffer"); return; }
        p->scratch = s;
        p->scratchLen = 3 * n;
    }
    (*env)->GetShortArrayRegion(env, input, 0, n, p->scratch);
    ap_process(p, p->scratch, n, p->scratch + n);
    (*env)->SetShortArrayRegion(env, output, 0, 2 * n, p->scratch + n);
}

JNIEXPORT void JNICALL
Java_com_sb_audio_1processor_AudioProcessor_nativeRelease(JNIEnv *env, jobject thiz, jlong handle) {
    ap_free(HANDLE(handle));
}
