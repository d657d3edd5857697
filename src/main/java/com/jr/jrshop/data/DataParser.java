/*
 * Turns server reply strings into value objects with one shared Gson. Most methods go through
 * data(), which parses the text with root(). data() throws a HiDataException with the reply's
 * ErrorCode and Message unless Status is true, and otherwise returns the Data element for Gson or
 * direct reading. getOperationResult and getCertProducts call root() themselves. The first turns
 * Status into a result instead of throwing; the second reads lowercase code, msg and data keys and
 * flattens each shop's goods.
 */
package com.jr.jrshop.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jr.jrshop.entities.BalanceVo;
import com.jr.jrshop.entities.CertVo;
import com.jr.jrshop.entities.ListResultVo;
import com.jr.jrshop.entities.OperationResultVo;
import com.jr.jrshop.entities.PointVo;
import com.jr.jrshop.entities.SignInVo;
import com.jr.jrshop.entities.UserInfoExtraVo;
import com.jr.jrshop.exceptions.HiDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the old backend's replies: {"Status":bool,"ErrorCode":int,"Message":"...","Data":...}.
 * A reply with Status false, or one that is not such JSON, throws HiDataException.
 */
public class DataParser {

    private static final Gson gson = new Gson();

    /**
     * Any parse failure, including text that is valid JSON but not an object such as an array,
     * becomes ERROR_RESULT_UNKNOW.
     */
    private static JsonObject root(String content) throws HiDataException {
        try {
            return JsonParser.parseString(content).getAsJsonObject();
        } catch (Exception e) {
            throw error(HiDataException.ERROR_RESULT_UNKNOW, "数据解析错误");
        }
    }

    private static HiDataException error(int code, String message) {
        HiDataException ex = new HiDataException();
        ex.ErrorCode = code;
        ex.Message = message;
        return ex;
    }

    /** The Data of a successful reply. */
    private static JsonElement data(String content) throws HiDataException {
        JsonObject o = root(content);
        // A missing Status counts as a failure, and a missing ErrorCode or Message falls back to
        // the defaults.
        if (!o.has("Status") || !o.get("Status").getAsBoolean()) {
            throw error(o.has("ErrorCode") ? o.get("ErrorCode").getAsInt() : HiDataException.ERROR_RESULT_UNKNOW,
                    o.has("Message") ? o.get("Message").getAsString() : "未知错误");
        }
        // Returns null when the reply has no Data key.
        return o.get("Data");
    }

    /** The cart's lines: every goods of every shop of the new backend's Cart reply. */
    public static List<CertVo> getCertProducts(String content) throws HiDataException {
        JsonObject o = root(content);
        List<CertVo> ret = new ArrayList<CertVo>();
        // Code 107 is the only code that throws; a missing msg gives an empty message.
        if (o.has("code") && o.get("code").getAsInt() == 107) {
            throw error(107, o.has("msg") ? o.get("msg").getAsString() : "");
        }
        // A missing or non-array data yields an empty list, and shops without a goods array are
        // skipped.
        if (o.has("data") && o.get("data").isJsonArray()) {
            for (JsonElement shop : o.getAsJsonArray("data")) {
                JsonElement goods = shop.getAsJsonObject().get("goods");
                if (goods != null && goods.isJsonArray()) {
                    for (JsonElement g : (JsonArray) goods) ret.add(gson.fromJson(g, CertVo.class));
                }
            }
        }
        return ret;
    }

    public static String getPoint(String content) throws HiDataException {
        JsonElement p = data(content).getAsJsonObject().get("Points");
        // A missing Points gives "0".
        return p == null ? "0" : p.getAsString();
    }

    public static ListResultVo<PointVo> getPoints(String content) throws HiDataException {
        // The TypeToken keeps the generic element type that erasure would lose, so the items parse
        // as PointVo.
        return gson.fromJson(data(content), new TypeToken<ListResultVo<PointVo>>() {}.getType());
    }

    /** Status false is an answer here (Success false with the server's Message), not an error. */
    public static OperationResultVo getOperationResult(String content) throws HiDataException {
        JsonObject o = root(content);
        OperationResultVo vo = new OperationResultVo();
        // A missing Status reads as false, and a missing Message as an empty string.
        vo.Success = o.has("Status") && o.get("Status").getAsBoolean();
        vo.Message = o.has("Message") ? o.get("Message").getAsString() : "";
        return vo;
    }

    public static BalanceVo getUserBalance(String content) throws HiDataException {
        return gson.fromJson(data(content), BalanceVo.class);
    }

    public static boolean getAdvanceOpenResult(String content) throws HiDataException {
        JsonElement d = data(content);
        // A missing or JSON-null Data counts as true.
        return d == null || d.isJsonNull() || d.getAsBoolean();
    }

    public static UserInfoExtraVo getUserInfoExtra(String content) throws HiDataException {
        return gson.fromJson(data(content), UserInfoExtraVo.class);
    }

    public static SignInVo getHomeSignIn(String content) throws HiDataException {
        return gson.fromJson(data(content), SignInVo.class);
    }
}
