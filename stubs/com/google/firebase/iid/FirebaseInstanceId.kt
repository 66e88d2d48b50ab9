// Stand-in for Firebase Instance ID, which needs Google Play services: one random token per app instance.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class InstanceIdResult(val token: String)

object FirebaseInstanceId {
    /**
     * Already completed here, so getResult works at once; the real task completes later, and
     * getResult throws until then.
     */
    val instanceId: Task<InstanceIdResult> = Tasks.forResult(InstanceIdResult(UUID.randomUUID().toString()))

    @JvmStatic
    fun getInstance() = this
}
