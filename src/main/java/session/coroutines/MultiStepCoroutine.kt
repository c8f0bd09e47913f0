package session.coroutines

import android.util.Log
import io.bidmachine.c2_2
import session.coroutines.b1
import session.coroutines.h0_2

/**
 * Several suspend lambda bodies merged into one class. [caseIndex] selects the body that [invoke] and
 * [invokeSuspend] run; each body drives its own resumption state machine through [label] and keeps its
 * spilled values in [spillFirst], [spillSecond] and [spillThird].
 */
class MultiStepCoroutine : wd.i_2, fe.n_2 {
    /**
     * 0 means the body has not started; each body moves it forward before suspending.
     */
    var label: Int = 0
    var spillFirst: Any? = null
    var spillSecond: Any? = null
    /**
     * Fixed at construction. Every instance that invoke creates keeps the same value, except that
     * any out-of-range value becomes 9.
     */
    val caseIndex: Int
    var spillThird: Any? = null

    constructor(arity: Int, completion: ud.c_2?) : super(arity, completion) {
        // This constructor is the only one that selects the response-saving body (5); it keeps no
        // captured value, so the context and response arrive through invoke.
        this.caseIndex = 5
    }

    constructor(block: fe.n_2, completion: ud.c_2?) : super(3, completion) {
        this.caseIndex = 3
        this.spillThird = block as wd.i_2
    }

    /**
     * The caller picks caseIndex; ignoreFirst becomes the captured value that invoke casts back to
     * the type that body expects.
     */
    constructor(ignoreFirst: Any?, completion: ud.c_2?, caseIndex: Int) : super(3, completion) {
        this.caseIndex = caseIndex
        this.spillThird = ignoreFirst
    }

    constructor(block: Function2<Any?, Any?, Any?>, completion: ud.c_2?) : super(3, completion) {
        this.caseIndex = 2
        this.spillThird = block as wd.i_2
    }

    /**
     * The receiver only holds the captured value in spillThird. Each call builds a fresh instance
     * with the same caseIndex and runs that, so one receiver can be invoked many times. p3 is
     * always taken as the completion.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val that = MultiStepCoroutine(spillThird as b1, p3 as ud.c_2, 0)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Unit)
            }
            1 -> {
                val that = MultiStepCoroutine(spillThird as nc.e, p3 as ud.c_2, 1)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Unit)
            }
            2 -> {
                val that = MultiStepCoroutine(spillThird as Function2<Any?, Any?, Any?>, p3 as ud.c_2)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Unit)
            }
            3 -> {
                val that = MultiStepCoroutine(spillThird as fe.n_2, p3 as ud.c_2)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Unit)
            }
            4 -> {
                val that = MultiStepCoroutine(spillThird as Function2<*, *, *>, p3 as ud.c_2, 4)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Unit)
            }
            5 -> {
                // Unlike the other bodies, this one puts p1 in spillSecond and p2 in spillThird,
                // because body 5 reads the context and response from those two slots.
                val that = MultiStepCoroutine(3, p3 as ud.c_2)
                that.spillSecond = p1
                that.spillThird = p2
                that.invokeSuspend(Unit)
            }
            6 -> {
                val that = MultiStepCoroutine(spillThird as List<*>, p3 as ud.c_2, 6)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Unit)
            }
            7 -> {
                val that = MultiStepCoroutine(spillThird as uc.b_2, p3 as ud.c_2, 7)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Unit)
            }
            8 -> {
                val that = MultiStepCoroutine(spillThird as uc.b_2, p3 as ud.c_2, 8)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Unit)
            }
            else -> {
                // Any caseIndex outside 0..8 lands here and the new instance is fixed to 9. Only
                // p1 is kept; p2 is dropped.
                val that = MultiStepCoroutine(spillThird as fe.p_2, p3 as ud.c_2, 9)
                that.spillSecond = p1
                that.invokeSuspend(Unit)
            }
        }
    }

    /**
     * Every body follows the same rule. Before each suspending call it sets label to the next step
     * and writes back into the spill fields anything the later step reads, since locals are lost
     * when it returns the suspension marker. A resumed run re-enters by label, and the result
     * arrives in p. A label with no branch throws.
     */
    public override fun invokeSuspend(p: Any?): Any? {
        var fullArgP = p
        when (this.caseIndex) {
            // Emits a freshly generated fallback session when the session datastore fails to initialise.
            0 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        val collector = spillFirst as se.m_2
                        val throwable = spillSecond as Throwable
                        val session = (spillThird as b1).b.a(null)
                        val result = h0_2(session, null, null)
                        // A throwable without a message prints as "null" here.
                        val message = "Init session datastore failed with exception message: ${throwable.message}. Emit fallback session ${session.a_4}"
                        Log.d("FirebaseSessions", message)
                        // The collector is not read after emit, so the reference is dropped while
                        // suspended.
                        spillFirst = null
                        label = 1
                        if (collector.emit(result, this) === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> c2_2.q(fullArgP)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Runs the received call's response through the client's response pipeline.
            1 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                val second: Any?
                val first: jd.e
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        first = spillFirst as jd.e
                        second = spillSecond
                        // The subject must be a oc.c_2; anything else stops the pipeline here with
                        // its value and class in the message.
                        if (second !is oc.c_2) {
                            throw IllegalStateException("Error: HttpClientCall expected, but found $second(${second!!::class}).")
                        }
                        val transform = (spillThird as nc.e).j
                        val transformInput = second.d()
                        // Written back so that label 1 can rebuild both values after the transform
                        // suspends.
                        spillFirst = first
                        spillSecond = second
                        label = 1
                        fullArgP = transform.a(Unit, transformInput, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        second = spillSecond
                        first = spillFirst as jd.e
                        c2_2.q(fullArgP)
                    }
                    2 -> {
                        c2_2.q(fullArgP)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                (second as oc.c_2).e = fullArgP as xc.b_2
                // Cleared before the last suspension, since label 2 only returns Unit and reads
                // neither.
                spillFirst = null
                spillSecond = null
                label = 2
                if (first.d(second, this) === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
            // Emits the result of a one-argument block.
            2 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                val collector: se.m_2
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        collector = spillFirst as se.m_2
                        val context = spillSecond
                        val block = spillThird as wd.i_2
                        spillFirst = collector
                        label = 1
                        // The block receives this instance as its continuation, so its result may
                        // be the suspension marker.
                        fullArgP = (block as Function2<Any?, Any?, Any?>).invoke(context, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        collector = spillFirst as se.m_2
                        c2_2.q(fullArgP)
                    }
                    2 -> {
                        c2_2.q(fullArgP)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                spillFirst = null
                label = 2
                if (collector.emit(fullArgP, this) === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
            // Emits the result of a two-argument block applied to a pair of values.
            3 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                val collector: se.m_2
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        collector = spillFirst as se.m_2
                        // The array must hold at least two values; only indexes 0 and 1 are read,
                        // and a shorter array throws ArrayIndexOutOfBoundsException.
                        val values = spillSecond as Array<Any?>
                        val block = spillThird as wd.i_2
                        val firstValue = values[0]
                        val secondValue = values[1]
                        spillFirst = collector
                        label = 1
                        val invokeSuspend = (block as fe.n_2).invoke(firstValue, secondValue, this)
                        if (invokeSuspend === suspendResult) {
                            return suspendResult
                        }
                        // Reached only when the block did not suspend. On resumption the value
                        // comes in through p instead.
                        fullArgP = invokeSuspend
                    }
                    1 -> {
                        collector = spillFirst as se.m_2
                        c2_2.q(fullArgP)
                    }
                    2 -> {
                        c2_2.q(fullArgP)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                spillFirst = null
                label = 2
                if (collector.emit(fullArgP, this) === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
            // Replaces the response with the block's result, if it returned one.
            4 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                val first: jd.e
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        first = spillFirst as jd.e
                        val second = spillSecond as xc.b_2
                        val block = spillThird as Function2<Any?, Any?, Any?>
                        spillFirst = first
                        label = 1
                        fullArgP = block.invoke(second, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        first = spillFirst as jd.e
                        c2_2.q(fullArgP)
                    }
                    2 -> {
                        c2_2.q(fullArgP)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null from the block leaves the current response as is, because first.d is not
                // called.
                val response = fullArgP as xc.b_2?
                if (response != null) {
                    spillFirst = null
                    label = 2
                    if (first.d(response, this) === suspendResult) {
                        return suspendResult
                    }
                }
                return Unit
            }
            // Saves the response body unless the call is marked to skip it, then cancels the original body.
            5 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                val context: jd.e
                val response: xc.b_2
                val attributes: ed.d
                var savedResponse: xc.b_2? = null
                var failure: Throwable? = null
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        context = spillSecond as jd.e
                        response = spillThird as xc.b_2
                        val call = response.a()
                        attributes = call.getAttributes()
                        // When the call's attributes already hold this key, the body returns
                        // before saving. It also skips cancelling the original body and never
                        // passes anything on through context.
                        if (attributes.c().containsKey(tc.q_2.a_4)) {
                            val logger = tc.q_2.a()
                            if (logger.q()) {
                                logger.g("Skipping body saving for " + call.c().getUrl())
                            }
                            return Unit
                        }
                        try {
                            val logger = tc.q_2.a()
                            if (logger.q()) {
                                logger.g("Saving body for " + call.c().getUrl())
                            }
                            spillSecond = context
                            spillThird = response
                            spillFirst = attributes
                            label = 1
                            fullArgP = t1.c_2.i(call, this)
                            if (fullArgP === suspendResult) {
                                return suspendResult
                            }
                        } catch (e: Throwable) {
                            // A failure while starting the save is kept rather than thrown, so the
                            // cancel below still runs before it is rethrown.
                            failure = e
                        }
                    }
                    1 -> {
                        attributes = spillFirst as ed.d
                        response = spillThird as xc.b_2
                        context = spillSecond as jd.e
                        try {
                            // If this throws on resumption, the error is kept the same way, so the
                            // cancel still happens.
                            c2_2.q(fullArgP)
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    2 -> {
                        c2_2.q(fullArgP)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (failure == null) {
                    try {
                        savedResponse = (fullArgP as oc.c_2).d()
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // The original body is cancelled whether or not saving worked; a failed cancel is only logged.
                val cancelResult: Any? = try {
                    io.ktor.utils.io.r0.b(response.b())
                    Unit
                } catch (e: Throwable) {
                    c2_2.f(e)
                }
                val cancelFailure = qd.q_2.b(cancelResult)
                if (cancelFailure != null) {
                    tc.q_2.a().e(cancelFailure)
                }
                // Rethrown only after the cancel attempt. On this path the attribute below is not
                // set and context receives nothing.
                if (failure != null) {
                    throw failure
                }
                // Set only after the body was saved and the original cancelled without a thrown
                // error.
                attributes.e(tc.q_2.b, Unit)
                spillSecond = null
                spillThird = null
                spillFirst = null
                label = 2
                if (context.d(savedResponse, this) === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
            // Executes the request and validates the response with the given validators.
            6 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        val sender = spillFirst as uc.i_2
                        val builder = spillSecond as wc.c_2
                        // Cleared before the first suspension; spillFirst is reused at 396 to
                        // carry the call into label 2.
                        spillFirst = null
                        label = 1
                        fullArgP = sender.c.a(builder, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> c2_2.q(fullArgP)
                    2 -> {
                        val call = spillFirst as oc.c_2
                        c2_2.q(fullArgP)
                        // Whatever the validators return, the coroutine's result is always the
                        // executed call, kept in spillFirst across the suspension.
                        return call
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                val call = fullArgP as oc.c_2
                val validators = spillThird as List<*>
                val response = call.d()
                spillFirst = call
                label = 2
                if (tc.y_2.b(validators, response, this) === suspendResult) {
                    return suspendResult
                }
                return call
            }
            // Executes the request and follows a redirect when the request method allows it.
            7 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                val httpRequest: wc.c_2
                val sender: uc.i_2
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        sender = spillFirst as uc.i_2
                        httpRequest = spillSecond as wc.c_2
                        spillFirst = sender
                        spillSecond = httpRequest
                        this.label = 1
                        fullArgP = sender.c.a(httpRequest, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        httpRequest = spillSecond as wc.c_2
                        sender = spillFirst as uc.i_2
                        c2_2.q(fullArgP)
                    }
                    2 -> {
                        c2_2.q(fullArgP)
                        // After the redirect step resumes, its result becomes the coroutine's
                        // result.
                        return fullArgP
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                val previousHttpResponse = fullArgP as oc.c_2
                // Only methods in this set are followed. For any other method the first call is
                // returned unchanged.
                if (!tc.k0_2.a_4.contains(previousHttpResponse.c().getMethod())) {
                    return previousHttpResponse
                }
                val client = (spillThird as uc.b_2).a
                spillFirst = null
                spillSecond = null
                label = 2
                fullArgP = tc.k0_2.a(sender, httpRequest, previousHttpResponse, client, this)
                if (fullArgP === suspendResult) {
                    return suspendResult
                }
                return fullArgP
            }
            // Runs the block in an execution job tied to the client's job, completing it afterwards.
            8 -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                val executionJob: pe.r_2
                var failure: Throwable? = null
                // This body has no label 2: after the block returns or resumes, the body finishes
                // at once. A further resume throws.
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        val httpRequest = spillFirst as wc.c_2
                        val block = spillSecond as Function1<Any?, Any?>
                        val ctx = httpRequest.e
                        val scope = pe.c2_2(ctx)
                        // The !! throws NullPointerException when the client's context has no
                        // element under this key, before the block runs.
                        val clientJob = (spillThird as uc.b_2).a.f_2.get(pe.f1.c)!! as pe.g1_2
                        val handle = clientJob.e(com.unity3d.services.core.di.k_2(scope, 17))
                        scope.e(com.unity3d.services.core.di.k_2(handle, 18))
                        executionJob = scope
                        try {
                            // The request's context is replaced by the new scope before the block
                            // runs, so work the block starts belongs to this execution job.
                            httpRequest.e = scope
                            spillFirst = scope
                            this.label = 1
                            if (block.invoke(this) === suspendResult) {
                                return suspendResult
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> {
                        executionJob = spillFirst as pe.r_2
                        try {
                            c2_2.q(fullArgP)
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // On failure the job is handed the error before it is rethrown; h0 runs in both
                // outcomes.
                if (failure != null) {
                    try {
                        (executionJob as pe.i1_2).U(pe.t_2(failure, false))
                        throw failure
                    } finally {
                        (executionJob as pe.i1_2).h0()
                    }
                }
                (executionJob as pe.i1_2).h0()
                return Unit
            }
            // Transforms a channel response body into the expected type.
            else -> {
                val suspendResult = vd.a.COROUTINE_SUSPENDED
                val typeInfo: kd.a
                val context: jd.e
                when (this.label) {
                    0 -> {
                        c2_2.q(fullArgP)
                        context = spillSecond as jd.e
                        val container = context.b() as xc.c_2
                        typeInfo = container.a
                        val body = container.b
                        // Only this body type is transformed; any other body returns without
                        // passing anything on.
                        if (body !is io.ktor.utils.io.t_2) {
                            return Unit
                        }
                        val transform = spillThird as fe.p_2
                        val requestData = uc.j_2()
                        val response = (context.c as oc.c_2).d()
                        spillSecond = context
                        spillFirst = typeInfo
                        this.label = 1
                        fullArgP = transform.invoke(requestData, response, body, typeInfo, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        typeInfo = spillFirst as kd.a
                        context = spillSecond as jd.e
                        c2_2.q(fullArgP)
                    }
                    2 -> {
                        c2_2.q(fullArgP)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null result from the transform is not an error. Nothing is forwarded and the
                // body ends.
                if (fullArgP == null) {
                    return Unit
                }
                // A result passes if it is a dd.a or an instance of the class in typeInfo.a. For
                // example, a String passes when that class is String; an Int then throws.
                if (fullArgP !is dd.a && !typeInfo.a.isInstance(fullArgP)) {
                    throw IllegalStateException("transformResponseBody returned $fullArgP but expected value of type $typeInfo")
                }
                val container = xc.c_2(typeInfo, fullArgP)
                spillSecond = null
                spillFirst = null
                this.label = 2
                if (context.d(container, this) === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
        }
    }
}
