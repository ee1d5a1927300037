// Backend stand-in for the app's server (not a real server): user operations and feedback.
package vip.tetao.coupons.stub;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static vip.tetao.coupons.stub.BackendStub.ok;
import static vip.tetao.coupons.stub.BackendStub.result;

/**
 * app/operate/{cmd} keeps, per command pair (like/unlike, favor/unfavor, subscribe/unsubscribe...),
 * the set of "type:id" marked; app/feedback keeps what was sent.
 */
final class OperateRoutes {
    private final BackendStub stub;

    OperateRoutes(BackendStub stub) {
        this.stub = stub;
    }

    void register() {
        stub.on("app/operate/", this::operate);
        stub.on("app/feedback", this::feedback);
    }

    @SuppressWarnings("unchecked")
    private JsonObject operate(BackendStub.Req r) {
        long id = r.num("id", 0);
        if (r.tail.isEmpty() || id <= 0) return result(2, "参数错误");
        boolean undo = r.tail.startsWith("un");
        String action = undo ? r.tail.substring(2) : r.tail;
        Set<String> marked = (Set<String>) stub.state.computeIfAbsent("operate_" + action, k -> ConcurrentHashMap.newKeySet());
        String key = r.str("type", "") + ":" + id;
        // the answer tells whether the mark changed
        return ok(undo ? marked.remove(key) : marked.add(key));
    }

    @SuppressWarnings("unchecked")
    private JsonObject feedback(BackendStub.Req r) {
        String text = r.str("text", "").trim();
        if (text.isEmpty()) return result(2, "反馈内容不能为空");
        List<String> all = (List<String>) stub.state.computeIfAbsent("feedback", k -> new CopyOnWriteArrayList<String>());
        all.add(r.str("type", "0") + "|" + text + "|" + r.str("email", ""));
        return ok("已收到第" + all.size() + "条反馈");
    }
}
