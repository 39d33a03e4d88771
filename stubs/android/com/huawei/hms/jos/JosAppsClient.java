// Stand-in for HMS JOS's JosAppsClient: the init always succeeds.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        return Task.ofResult(null);
    }
}
