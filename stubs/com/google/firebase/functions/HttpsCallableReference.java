// Stand-in for Cloud Functions: a callable function by name; not the real SDK.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        return CallableFunctions.run(name, data)
                .onSuccessTask(CallableFunctions.NOW, result -> Tasks.forResult(new HttpsCallableResult(result)));
    }
}
