/*
 * Wraps the three Sentry capture calls so each first refreshes the scope's user from UserFactory's
 * user service, then sends. configureSentryScope can also be called alone. What it writes stays on
 * the scope for later events.
 */
package com.pribelio.component.base.utils

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.user.UserFactory
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.protocol.User
import java.util.LinkedHashMap

/**
 * Sentry 统一管理类
 */
object SentryUtil {
    @JvmStatic
    fun captureEvent(event: SentryEvent) {
        AppMethodBeat.i(25735);
        // Runs before the capture so the event carries the current user rather than one written by
        // an earlier call.
        configureSentryScope()
        Sentry.captureEvent(event)
        AppMethodBeat.o(25735);
    }

    @JvmStatic
    fun captureMessage(message: String) {
        AppMethodBeat.i(25738);
        configureSentryScope()
        Sentry.captureMessage(message)
        AppMethodBeat.o(25738);
    }

    @JvmStatic
    fun captureException(throwable: Throwable) {
        AppMethodBeat.i(25740);
        configureSentryScope()
        Sentry.captureException(throwable)
        AppMethodBeat.o(25740);
    }


    @JvmStatic
    fun configureSentryScope() {
        AppMethodBeat.i(25743);
        Sentry.configureScope { scope ->
            AppMethodBeat.i(25747);
            // 通过scope，这些信息将被附加到在当前范围内发生的任何事件。
            var scopeUser = scope.user
            // An existing user and data map are reused, so keys not rewritten below keep their
            // earlier values.
            if (scopeUser == null) scopeUser = User()
            val userService = UserFactory.getInstance().userService
            val userName = userService.userName
            // The same user name fills both name and username.
            scopeUser.name = userName
            scopeUser.username = userName
            scopeUser.id = userService.userIdStr
            var data = scopeUser.data
            if (data == null) {
                data = LinkedHashMap()
            }
            val curEnvironment: String? = userService.environmentName
            // environment, schoolName and accountName are written only when non-null; a null
            // leaves any earlier value for that key in the map.
            if (curEnvironment != null) {
                data["environment"] = curEnvironment
            }
            // schoolId is written on every call, in its string form.
            data["schoolId"] = userService.schoolId.toString() + ""
            val schoolName: String? = userService.schoolName
            if (schoolName != null) {
                data["schoolName"] = schoolName
            }
            val accountName: String? = userService.accountName
            if (accountName != null) {
                data["accountName"] = accountName
            }
            scopeUser.data = data
            // Assigning back attaches a user or map that was newly created above.
            scope.user = scopeUser
            AppMethodBeat.o(25747);
        }
        AppMethodBeat.o(25743);
    }



}
