/*
 * hwRsdzParser: the native half of NativeManager. It reads GLB and RSDZ files, keeps the model
 * loaded on each NativeManager instance and hands its data to Java.
 */
#include <jni.h>
#include <zlib.h>

#include <nlohmann/json.hpp>

#include <algorithm>
#include <cstdint>
#include <cstring>
#include <fstream>
#include <iterator>
#include <memory>
#include <mutex>
#include <string>
#include <vector>

#define NATIVE(type, name) \
    extern "C" JNIEXPORT type JNICALL Java_com_huawei_hwrsdzparser_nativemanager_NativeManager_##name

#define UI_PACKAGE "com/huawei/hwrsdzparser/ui/"

using json = nlohmann::json;
using Bytes = std::vector<uint8_t>;

namespace {

const char GLB_MAGIC[] = "glTF";
const char RSDZ_MAGIC[] = "RSDZ";
const size_t MAGIC_SIZE = 4;
const size_t GLB_HEADER_SIZE = 12;
const size_t CHUNK_HEADER_SIZE = 8;
const size_t RSDZ_HEADER_SIZE = 8;
const uint32_t GLB_VERSION = 2;
// zlib compresses at most about 1032 to 1, so a larger stated GLB length is bad data.
const uint64_t ZLIB_MAX_RATIO = 1032;
const char ASSET_PREFIX[] = "assets://";
// HwRsdzParser's resource codes; RsdzAll is both bits.
const jint RSDZ_NULL = 0;
const jint RSDZ_AUDIO = 1;
const jint RSDZ_SCREEN_TEXTURE = 2;
const int64_t UI_TYPE_AUDIO = 5;

/** A checked GLB: its bytes, its parsed JSON and where its BIN chunk lies in the bytes. */
struct Model {
    Bytes glb;
    json doc;
    size_t binOffset = 0;
    size_t binLength = 0;
};

uint32_t ReadU32(const uint8_t* data)
{
    return data[0] | data[1] << 8 | data[2] << 16 | static_cast<uint32_t>(data[3]) << 24;
}

void WriteU32(uint8_t* data, uint32_t value)
{
    for (int i = 0; i < 4; ++i) {
        data[i] = static_cast<uint8_t>(value >> (8 * i));
    }
}

/** The member key of a JSON object; null when it is absent or value is no object. */
const json& Member(const json& value, const char* key)
{
    static const json none;
    if (!value.is_object()) {
        return none;
    }
    auto it = value.find(key);
    return it == value.end() ? none : *it;
}

/** Turns a file's bytes into a Model: GLB as it is, RSDZ uncompressed; false for anything else. */
bool Parse(const uint8_t* data, size_t size, Model& model)
{
    Bytes glb;
    if (size >= MAGIC_SIZE && memcmp(data, GLB_MAGIC, MAGIC_SIZE) == 0) {
        glb.assign(data, data + size);
    } else if (size >= RSDZ_HEADER_SIZE && memcmp(data, RSDZ_MAGIC, MAGIC_SIZE) == 0) {
        uLongf length = ReadU32(data + MAGIC_SIZE);
        if (length > (size - RSDZ_HEADER_SIZE) * ZLIB_MAX_RATIO) {
            return false;
        }
        glb.resize(length);
        if (uncompress(glb.data(), &length, data + RSDZ_HEADER_SIZE, size - RSDZ_HEADER_SIZE) != Z_OK
            || length != glb.size()) {
            return false;
        }
    } else {
        return false;
    }
    size_t jsonStart = GLB_HEADER_SIZE + CHUNK_HEADER_SIZE;
    if (glb.size() < jsonStart || memcmp(glb.data(), GLB_MAGIC, MAGIC_SIZE) != 0
        || ReadU32(&glb[4]) != GLB_VERSION || memcmp(&glb[16], "JSON", MAGIC_SIZE) != 0) {
        return false;
    }
    size_t total = ReadU32(&glb[8]);
    size_t jsonLength = ReadU32(&glb[12]);
    if (total > glb.size() || total < jsonStart || jsonLength > total - jsonStart) {
        return false;
    }
    model.doc = json::parse(glb.data() + jsonStart, glb.data() + jsonStart + jsonLength, nullptr, false);
    if (!model.doc.is_object()) {
        return false;
    }
    size_t bin = jsonStart + jsonLength;
    model.binOffset = 0;
    model.binLength = 0;
    if (total - bin >= CHUNK_HEADER_SIZE && memcmp(&glb[bin + 4], "BIN\0", MAGIC_SIZE) == 0
        && ReadU32(&glb[bin]) <= total - bin - CHUNK_HEADER_SIZE) {
        model.binOffset = bin + CHUNK_HEADER_SIZE;
        model.binLength = ReadU32(&glb[bin]);
    }
    model.glb = std::move(glb);
    return true;
}

/** The type of a screen element; 0 when it has none. */
int64_t UiType(const json& ui)
{
    const json& type = Member(ui, "type");
    return type.is_number_integer() ? type.get<int64_t>() : 0;
}

/** What a file carries: RSDZ_AUDIO for an audio element, RSDZ_SCREEN_TEXTURE for a screen texture. */
jint ResourceCode(const Bytes& bytes)
{
    Model model;
    if (!Parse(bytes.data(), bytes.size(), model)) {
        return RSDZ_NULL;
    }
    const json& extras = Member(model.doc, "extras");
    const json& uis = Member(extras, "uis");
    bool audio = uis.is_array() && std::any_of(uis.begin(), uis.end(), [](const json& ui) {
        return UiType(ui) == UI_TYPE_AUDIO;
    });
    return (audio ? RSDZ_AUDIO : RSDZ_NULL) | (Member(extras, "screenTexture").is_object() ? RSDZ_SCREEN_TEXTURE : RSDZ_NULL);
}

/** True when a mesh primitive of the model has morph targets. */
bool IsBlendshape(const json& doc)
{
    const json& meshes = Member(doc, "meshes");
    if (!meshes.is_array()) {
        return false;
    }
    for (const json& mesh : meshes) {
        const json& primitives = Member(mesh, "primitives");
        if (primitives.is_array() && std::any_of(primitives.begin(), primitives.end(), [](const json& primitive) {
                const json& targets = Member(primitive, "targets");
                return targets.is_array() && !targets.empty();
            })) {
            return true;
        }
    }
    return false;
}

/** One loaded model for each NativeManager instance, which is held weakly. */
struct Entry {
    jweak owner;
    std::shared_ptr<const Model> model;
};

std::mutex g_lock;
std::vector<Entry> g_entries;

/** The entry of this instance; drops the entries of instances that were collected. */
std::vector<Entry>::iterator FindEntry(JNIEnv* env, jobject self)
{
    for (auto it = g_entries.begin(); it != g_entries.end();) {
        if (env->IsSameObject(it->owner, self)) {
            return it;
        }
        if (env->IsSameObject(it->owner, nullptr)) {
            env->DeleteWeakGlobalRef(it->owner);
            it = g_entries.erase(it);
        } else {
            ++it;
        }
    }
    return g_entries.end();
}

std::shared_ptr<const Model> GetModel(JNIEnv* env, jobject self)
{
    std::lock_guard<std::mutex> guard(g_lock);
    auto it = FindEntry(env, self);
    return it == g_entries.end() ? nullptr : it->model;
}

/** Keeps model as the instance's state; a null model frees it. */
void SetModel(JNIEnv* env, jobject self, std::shared_ptr<const Model> model)
{
    std::lock_guard<std::mutex> guard(g_lock);
    auto it = FindEntry(env, self);
    if (it != g_entries.end()) {
        env->DeleteWeakGlobalRef(it->owner);
        g_entries.erase(it);
    }
    if (model) {
        g_entries.push_back({env->NewWeakGlobalRef(self), std::move(model)});
    }
}

jbyteArray NewBytes(JNIEnv* env, const uint8_t* data, size_t size)
{
    jbyteArray array = env->NewByteArray(static_cast<jsize>(size));
    if (array != nullptr) {
        env->SetByteArrayRegion(array, 0, static_cast<jsize>(size), reinterpret_cast<const jbyte*>(data));
    }
    return array;
}

jbyteArray NewBytes(JNIEnv* env, const Bytes& bytes)
{
    return NewBytes(env, bytes.data(), bytes.size());
}

/** The first length bytes of array, or fewer when the array is shorter. */
Bytes GetBytes(JNIEnv* env, jbyteArray array, jint length)
{
    if (array == nullptr || length <= 0) {
        return {};
    }
    Bytes bytes(std::min(length, env->GetArrayLength(array)));
    env->GetByteArrayRegion(array, 0, static_cast<jsize>(bytes.size()), reinterpret_cast<jbyte*>(bytes.data()));
    return bytes;
}

std::string GetString(JNIEnv* env, jstring text)
{
    const char* chars = env->GetStringUTFChars(text, nullptr);
    std::string result(chars == nullptr ? "" : chars);
    env->ReleaseStringUTFChars(text, chars);
    return result;
}

bool ReadFile(JNIEnv* env, jstring path, Bytes& bytes)
{
    if (path == nullptr) {
        return false;
    }
    std::ifstream file(GetString(env, path), std::ios::binary);
    if (!file) {
        return false;
    }
    bytes.assign(std::istreambuf_iterator<char>(file), std::istreambuf_iterator<char>());
    return !file.bad();
}

/** Reads an app asset through AssetManager.open; an "assets://" prefix is dropped first. */
bool ReadAsset(JNIEnv* env, jobject manager, jstring path, Bytes& bytes)
{
    if (manager == nullptr || path == nullptr) {
        return false;
    }
    std::string name = GetString(env, path);
    if (name.compare(0, strlen(ASSET_PREFIX), ASSET_PREFIX) == 0) {
        name.erase(0, strlen(ASSET_PREFIX));
    }
    jmethodID open = env->GetMethodID(env->GetObjectClass(manager), "open",
        "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject stream = env->CallObjectMethod(manager, open, env->NewStringUTF(name.c_str()));
    if (env->ExceptionCheck()) {
        env->ExceptionClear();
        return false;
    }
    jclass streamClass = env->GetObjectClass(stream);
    jmethodID read = env->GetMethodID(streamClass, "read", "([B)I");
    const jsize chunkSize = 8192;
    jbyteArray chunk = env->NewByteArray(chunkSize);
    jbyte buffer[chunkSize];
    jint count;
    while ((count = env->CallIntMethod(stream, read, chunk)) > 0) {
        env->GetByteArrayRegion(chunk, 0, count, buffer);
        bytes.insert(bytes.end(), buffer, buffer + count);
    }
    bool readOk = !env->ExceptionCheck();
    env->ExceptionClear();
    env->CallVoidMethod(stream, env->GetMethodID(streamClass, "close", "()V"));
    env->ExceptionClear();
    return readOk;
}

/** A Java string of UTF-8 text that the JSON parser has checked. */
jstring NewJavaString(JNIEnv* env, const std::string& text)
{
    std::u16string chars;
    for (size_t i = 0; i < text.size();) {
        uint8_t lead = static_cast<uint8_t>(text[i++]);
        int extra = lead < 0x80 ? 0 : lead < 0xE0 ? 1 : lead < 0xF0 ? 2 : 3;
        uint32_t code = extra == 0 ? lead : lead & (0x3F >> extra);
        for (; extra > 0 && i < text.size(); --extra) {
            code = code << 6 | (static_cast<uint8_t>(text[i++]) & 0x3F);
        }
        if (code >= 0x10000) {
            code -= 0x10000;
            chars += static_cast<char16_t>(0xD800 + (code >> 10));
            code = 0xDC00 + (code & 0x3FF);
        }
        chars += static_cast<char16_t>(code);
    }
    return env->NewString(reinterpret_cast<const jchar*>(chars.data()), static_cast<jsize>(chars.size()));
}

/** The name that Class.getName gives for a class: "int", "[B", "java.lang.String", ... */
std::string ClassName(JNIEnv* env, jclass type)
{
    jmethodID getName = env->GetMethodID(env->FindClass("java/lang/Class"), "getName", "()Ljava/lang/String;");
    return GetString(env, static_cast<jstring>(env->CallObjectMethod(type, getName)));
}

/** The bytes of the bufferView whose index value holds, within the BIN chunk; null for a bad index. */
jbyteArray ViewBytes(JNIEnv* env, const Model& model, const json& index)
{
    const json& views = Member(model.doc, "bufferViews");
    if (!index.is_number_unsigned() || !views.is_array() || index.get<uint64_t>() >= views.size()) {
        return nullptr;
    }
    const json& view = views[index.get<size_t>()];
    const json& offset = Member(view, "byteOffset");
    const json& length = Member(view, "byteLength");
    uint64_t start = offset.is_number_unsigned() ? offset.get<uint64_t>() : 0;
    if ((!offset.is_null() && !offset.is_number_unsigned()) || !length.is_number_unsigned()
        || start > model.binLength || length.get<uint64_t>() > model.binLength - start) {
        return nullptr;
    }
    return NewBytes(env, model.glb.data() + model.binOffset + start, length.get<size_t>());
}

jobject NewInstance(JNIEnv* env, jclass type)
{
    return env->NewObject(type, env->GetMethodID(type, "<init>", "()V"));
}

void Fill(JNIEnv* env, const Model& model, jobject object, const json& values);

/** The value as a Java value of type (a String, an array or an object of the file's classes); null when it does not fit. */
jobject ToJava(JNIEnv* env, const Model& model, jclass type, const json& value)
{
    std::string name = ClassName(env, type);
    if (name == "java.lang.String") {
        return value.is_string() ? NewJavaString(env, value.get_ref<const std::string&>()) : nullptr;
    }
    if (name == "[B") {
        return ViewBytes(env, model, value);
    }
    if (!value.is_array() && name[0] == '[') {
        return nullptr;
    }
    jsize size = static_cast<jsize>(value.size());
    if (name == "[I") {
        std::vector<jint> numbers;
        for (const json& number : value) {
            numbers.push_back(number.is_number_integer() ? number.get<jint>() : 0);
        }
        jintArray array = env->NewIntArray(size);
        env->SetIntArrayRegion(array, 0, size, numbers.data());
        return array;
    }
    if (name[0] == '[') {
        jmethodID getComponentType = env->GetMethodID(env->FindClass("java/lang/Class"), "getComponentType",
            "()Ljava/lang/Class;");
        jclass component = static_cast<jclass>(env->CallObjectMethod(type, getComponentType));
        jobjectArray array = env->NewObjectArray(size, component, nullptr);
        for (jsize i = 0; i < size; ++i) {
            env->PushLocalFrame(16);
            env->SetObjectArrayElement(array, i, ToJava(env, model, component, value[i]));
            env->PopLocalFrame(nullptr);
        }
        return array;
    }
    if (!value.is_object()) {
        return nullptr;
    }
    jobject object = NewInstance(env, type);
    Fill(env, model, object, value);
    return object;
}

/** Sets each field of object (its class's or a superclass's) that a key of values names, from that key's value. */
void Fill(JNIEnv* env, const Model& model, jobject object, const json& values)
{
    if (!values.is_object()) {
        return;
    }
    jclass classClass = env->FindClass("java/lang/Class");
    jmethodID getDeclaredField = env->GetMethodID(classClass, "getDeclaredField",
        "(Ljava/lang/String;)Ljava/lang/reflect/Field;");
    jmethodID getType = env->GetMethodID(env->FindClass("java/lang/reflect/Field"), "getType", "()Ljava/lang/Class;");
    for (auto it = values.begin(); it != values.end(); ++it) {
        env->PushLocalFrame(16);
        jobject field = nullptr;
        jstring key = NewJavaString(env, it.key());
        for (jclass owner = env->GetObjectClass(object); owner != nullptr && field == nullptr;
            owner = env->GetSuperclass(owner)) {
            field = env->CallObjectMethod(owner, getDeclaredField, key);
            if (env->ExceptionCheck()) {
                env->ExceptionClear();
                field = nullptr;
            }
        }
        if (field != nullptr) {
            jfieldID id = env->FromReflectedField(field);
            jclass type = static_cast<jclass>(env->CallObjectMethod(field, getType));
            std::string typeName = ClassName(env, type);
            const json& value = it.value();
            if (typeName == "int" && value.is_number_integer()) {
                env->SetIntField(object, id, value.get<jint>());
            } else if (typeName == "boolean" && value.is_boolean()) {
                env->SetBooleanField(object, id, value.get<bool>());
            } else if (typeName == "float" && value.is_number()) {
                env->SetFloatField(object, id, value.get<jfloat>());
            } else if (typeName.find('.') != std::string::npos || typeName[0] == '[') {
                jobject converted = ToJava(env, model, type, value);
                if (converted != nullptr) {
                    env->SetObjectField(object, id, converted);
                }
            }
        }
        env->PopLocalFrame(nullptr);
    }
}

/** The GLB bytes of a file; an empty array when it is neither form. */
jbyteArray GlbOf(JNIEnv* env, const Bytes& bytes)
{
    Model model;
    return NewBytes(env, Parse(bytes.data(), bytes.size(), model) ? model.glb : Bytes());
}

/** Loads bytes as the instance's model; the earlier model stays when they are bad data. */
jboolean Load(JNIEnv* env, jobject self, const Bytes& bytes)
{
    auto model = std::make_shared<Model>();
    if (!Parse(bytes.data(), bytes.size(), *model)) {
        return JNI_FALSE;
    }
    SetModel(env, self, std::move(model));
    return JNI_TRUE;
}

}  // namespace

NATIVE(jboolean, loadRsdzFromBuffer)(JNIEnv* env, jobject self, jbyteArray buffer, jint length)
{
    return Load(env, self, GetBytes(env, buffer, length));
}

NATIVE(jboolean, loadRsdzFromSdCard)(JNIEnv* env, jobject self, jstring path)
{
    Bytes bytes;
    return ReadFile(env, path, bytes) && Load(env, self, bytes);
}

NATIVE(jboolean, loadRsdzFromAsset)(JNIEnv* env, jobject self, jobject manager, jstring path)
{
    Bytes bytes;
    return ReadAsset(env, manager, path, bytes) && Load(env, self, bytes);
}

NATIVE(jint, getRsdzResourceFromSdCard)(JNIEnv* env, jobject, jstring path)
{
    Bytes bytes;
    return ReadFile(env, path, bytes) ? ResourceCode(bytes) : RSDZ_NULL;
}

NATIVE(jint, getRsdzResourceFromAsset)(JNIEnv* env, jobject, jobject manager, jstring path)
{
    Bytes bytes;
    return ReadAsset(env, manager, path, bytes) ? ResourceCode(bytes) : RSDZ_NULL;
}

NATIVE(jbyteArray, getRsdzBufferFromSdCard)(JNIEnv* env, jobject, jstring path)
{
    Bytes bytes;
    return GlbOf(env, ReadFile(env, path, bytes) ? bytes : Bytes());
}

NATIVE(jbyteArray, getRsdzBufferFromAsset)(JNIEnv* env, jobject, jbyteArray byteData, jint length)
{
    return GlbOf(env, GetBytes(env, byteData, length));
}

NATIVE(jobject, getGlbBuffer)(JNIEnv* env, jobject self)
{
    auto model = GetModel(env, self);
    if (!model) {
        return nullptr;
    }
    jclass bufferClass = env->FindClass("com/huawei/hwrsdzparser/gltf/GlbBuffer");
    jobject buffer = NewInstance(env, bufferClass);
    env->SetObjectField(buffer, env->GetFieldID(bufferClass, "data", "[B"), NewBytes(env, model->glb));
    env->SetBooleanField(buffer, env->GetFieldID(bufferClass, "blendshape", "Z"), IsBlendshape(model->doc));
    return buffer;
}

NATIVE(jbyteArray, compressGlb2Rsdz)(JNIEnv* env, jobject self)
{
    auto model = GetModel(env, self);
    if (!model) {
        return nullptr;
    }
    uLongf size = compressBound(model->glb.size());
    Bytes rsdz(RSDZ_HEADER_SIZE + size);
    memcpy(rsdz.data(), RSDZ_MAGIC, MAGIC_SIZE);
    WriteU32(&rsdz[MAGIC_SIZE], static_cast<uint32_t>(model->glb.size()));
    if (compress2(&rsdz[RSDZ_HEADER_SIZE], &size, model->glb.data(), model->glb.size(), Z_BEST_COMPRESSION) != Z_OK) {
        return nullptr;
    }
    rsdz.resize(RSDZ_HEADER_SIZE + size);
    return NewBytes(env, rsdz);
}

NATIVE(jbyteArray, unCompressRsdz2Glb)(JNIEnv* env, jobject self)
{
    auto model = GetModel(env, self);
    return model ? NewBytes(env, model->glb) : nullptr;
}

NATIVE(void, destroy)(JNIEnv* env, jobject self)
{
    SetModel(env, self, nullptr);
}

NATIVE(jobjectArray, getRsdzUis)(JNIEnv* env, jobject self)
{
    // Class of each element type; any other type gives a plain RsdzUi.
    static const char* const classes[] = {"RsdzUi", "RsdzUiButton", "RsdzUiLabel", "RsdzUiImage2D",
        "RsdzUiVideo2D", "RsdzUiAudio", "RsdzUiDropdown", "RsdzUiTab", "RsdzUiTextDlg"};
    const int typeCount = sizeof(classes) / sizeof(classes[0]);
    auto model = GetModel(env, self);
    json none;
    const json& uis = Member(Member(model ? model->doc : none, "extras"), "uis");
    jsize size = uis.is_array() ? static_cast<jsize>(uis.size()) : 0;
    jobjectArray array = env->NewObjectArray(size, env->FindClass(UI_PACKAGE "RsdzUi"), nullptr);
    for (jsize i = 0; i < size; ++i) {
        int64_t type = UiType(uis[i]);
        int index = type > 0 && type < typeCount ? static_cast<int>(type) : 0;
        env->PushLocalFrame(16);
        jobject ui = NewInstance(env, env->FindClass((std::string(UI_PACKAGE) + classes[index]).c_str()));
        Fill(env, *model, ui, uis[i]);
        env->SetObjectArrayElement(array, i, ui);
        env->PopLocalFrame(nullptr);
    }
    return array;
}

NATIVE(jobject, getRsdzScreenTexture)(JNIEnv* env, jobject self)
{
    auto model = GetModel(env, self);
    if (!model) {
        return nullptr;
    }
    return ToJava(env, *model, env->FindClass(UI_PACKAGE "RsdzUiScreenTexture"),
        Member(Member(model->doc, "extras"), "screenTexture"));
}
