/*
 * Starts suspend blocks at once on the caller's thread and sends their outcome to a completion
 * continuation. If the block returns a value or throws before suspending, that outcome goes
 * straight to the completion. If it suspends, the block resumes the completion later. The
 * WithContext and WithReceiver variants install the completion context's thread-context elements
 * for the synchronous part and then restore them; the Direct variants skip this step.
 * executeInScope and executeInScopeWithTimeout run a block with a ScopeCoroutine as its
 * continuation, complete that scope once, and then return a value, return COROUTINE_SUSPENDED, or
 * throw. The file suppression lets the code reach internal kotlinx.coroutines members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.unboxState

public fun <T> (suspend () -> T).startCoroutineWithContext(completion: Continuation<T>) {
    // The continuation returned by the probe is used for every later call, so debug probes see
    // this coroutine's start and end.
    val safe = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The returned oldValue must go back to restoreThreadContext. The finally block restores
        // it even when the block throws, before the completion is resumed.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(safe)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is sent to the completion rather than to the caller. The return
        // stops a second resume below.
        safe.resumeWithException(e)
        return
    }
    // On suspension, the block itself resumes the completion later, so nothing is done here.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        safe.resume(result as T)
    }
}

public fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(
    receiver: R,
    completion: Continuation<T>
) {
    val safe = probeCoroutineCreated(completion)
    val result = try {
        val oldValue = updateThreadContext(completion.context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, safe)
        } finally {
            restoreThreadContext(completion.context, oldValue)
        }
    } catch (e: Throwable) {
        safe.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        safe.resume(result as T)
    }
}

public fun <T> (suspend () -> T).startCoroutineDirect(completion: Continuation<T>) {
    val safe = probeCoroutineCreated(completion)
    val result = try {
        startCoroutineUninterceptedOrReturn(safe)
    } catch (e: Throwable) {
        safe.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        safe.resume(result as T)
    }
}
public fun <R, T> (suspend R.() -> T).startCoroutineWithReceiverDirect(
    receiver: R,
    completion: Continuation<T>
) {
    val safe = probeCoroutineCreated(completion)
    val result = try {
        startCoroutineUninterceptedOrReturn(receiver, safe)
    } catch (e: Throwable) {
        safe.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        safe.resume(result as T)
    }
}


internal fun <T, R> ScopeCoroutine<T>.executeInScope(receiver:R, block: suspend R.() -> T): Any? {
    val result = try {
        // The scope coroutine is the continuation, so a block that suspends later completes the
        // scope through it.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping a thrown exception sends it through the same completion path as a failed
        // result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // makeCompletingOnce moves the job to completing. It reports COMPLETING_WAITING_CHILDREN while
    // child coroutines still run, and those children finish the scope later.
    val state = makeCompletingOnce(result)
    // 仍在等待子协程完成
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val exception = state.cause
        val continuation = uCont
        // When stack trace recovery is on, the exception is rebuilt against the caller's frame,
        // uCont.
        throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverFromStackFrame(exception, continuation) else exception
    }
    // unboxState removes the job's internal state wrapper to give the block's value.
    return state.unboxState()
}

internal fun <T,R> ScopeCoroutine<T>.executeInScopeWithTimeout(receiver:R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // 仍在等待子协程完成
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val exception = state.cause
        // 非本协程自身的超时异常直接抛出
        if (exception !is TimeoutCancellationException || exception.coroutine !== this) {
            val continuation = uCont
            throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverFromStackFrame(exception, continuation) else exception
        }
        // 本协程自身超时：忽略超时，按代码块的原始结果处理
        if (result is CompletedExceptionally) {
            val continuation = uCont
            throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverFromStackFrame(result.cause, continuation) else result.cause
        }
        // For example, the block returns 5 at once, but this scope's timer has already cancelled
        // the job. The state then holds the timeout, and 5 is returned anyway.
        return result
    }
    return state.unboxState()
}
