package app.core.common.network;

import android.content.Context;

import com.google.gson.Gson;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.OpInfo;
import com.selbeto.EXC.Entities.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the body the operations endpoint takes: an OpInfo with the active session, the operation
 * type, the form, the row and, for a method call, the method with its arguments.
 */
public class RequestBuilder {

    /**
     * A row request (type 0 adds the row); its text holds no method name.
     */
    public static JSONObject buildRequest(Context context, int opType, String rowJson, String formName, String extraInfo) {
        return buildMethodRequest(context, opType, rowJson, formName, extraInfo, null);
    }

    public static JSONObject buildMethodRequest(Context context, int opType, String rowJson, String formName,
                                                String extraInfo, MethodInfo method) {
        OpInfo opInfo = new OpInfo();
        User user = UserSession.getActiveUser();
        opInfo.setSessionID(user == null ? 0 : user.getSessionId());
        opInfo.setOpType(opType);
        opInfo.setFormName(formName);
        opInfo.setTheRowJson(rowJson);
        opInfo.setExtraInfo(extraInfo);
        opInfo.setMethod(method);
        try {
            return new JSONObject(new Gson().toJson(opInfo));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
