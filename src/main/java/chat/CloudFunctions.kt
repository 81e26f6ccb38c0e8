/*
 * Calls Firebase callable functions and exposes each call as an RxJava Single. call merges default
 * user and device data with the caller's arguments. callFunction starts the HTTPS call, and
 * handleResult turns the finished task into either a success or an error on the emitter.
 */
package chat

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import io.reactivex.Single
import io.reactivex.SingleEmitter
import usage.Premium
import app.ui2.Prefs

object CloudFunctions {
    fun call(functionName: String, args: Map<String, Any?>): Single<Any> {
        val defaultArgs = mapOf(
            "user_data" to userData(),
            "device_data" to deviceData(),
        )

        // With map plus, the caller's args win on duplicate keys, so passing "user_data" replaces
        // the default entry.
        val mergedArgs = defaultArgs + args

        // Single.create defers the network call until subscription, and each new subscription
        // issues a new call.
        return Single.create { emitter ->
            callFunction(functionName, mergedArgs, emitter)
        }
    }

    fun deviceData(): HashMap<String, Any?> {
        return hashMapOf(
            "build_number" to 19,
            "debug" to null,
        )
    }

    /**
     * user_id is null when no user is signed in.
     */
    fun userData(): Map<String, Any?> {
        return mapOf(
            "user_id" to FirebaseAuth.getInstance().currentUser?.uid,
            "user_name" to Prefs.sharedPrefs.getString("user_name", null),
            "premium" to Premium.isPremium(),
        )
    }

    private fun callFunction(
        functionName: String,
        data: Map<String, Any?>,
        emitter: SingleEmitter<Any>,
    ) {
        FirebaseFunctions.getInstance()
            .getHttpsCallable(functionName)
            .call(data)
            .addOnCompleteListener { task ->
                handleResult(emitter, task)
            }
    }

    private fun handleResult(emitter: SingleEmitter<Any>, task: Task<*>) {
        if (task.isSuccessful) {
            val result = task.result as? HttpsCallableResult
            // A successful call with null data is turned into a "No result" error, because a
            // Single cannot emit null.
            result?.data?.let { emitter.onSuccess(it) } ?: emitter.onError(IllegalStateException("No result"))
        } else {
            // A failed task forwards its own exception, or a generic one when the task has none.
            emitter.onError(task.exception ?: Exception("Unknown error"))
        }
    }
}
