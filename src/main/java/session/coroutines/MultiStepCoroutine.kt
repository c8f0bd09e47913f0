/*
 * Runs ten suspending bodies behind one SuspendLambda, chosen by caseIndex: emitting a fallback
 * session, running Ktor response and receive pipeline steps, saving response bodies, executing
 * requests with validation or redirects, scoping a request to its own execution job, and checking
 * a transformed body. invoke is the entry point; it builds a fresh instance for the same case,
 * copies its two arguments into the spill fields and starts invokeSuspend with a success Unit.
 * Before each suspending call, invokeSuspend advances label. A later resumption then re-enters at
 * the matching branch and reads back the values parked in the spill fields. label only moves
 * forward and is never set back to 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "INVISIBLE_SETTER", "UNCHECKED_CAST")
@file:OptIn(io.ktor.util.InternalAPI::class)

package session.coroutines

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.save
import io.ktor.client.plugins.Sender
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.util.logging.error
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import session.coroutines.b1
import session.coroutines.h0_2

/**
 * Runs a suspending block with [completion] as its continuation, as a compiled body calls a
 * suspend function: the block's value, or COROUTINE_SUSPENDED when [completion] gets it later.
 */
private fun callSuspend(completion: Continuation<Any?>, block: suspend () -> Any?): Any? =
    (block as (Continuation<Any?>) -> Any?).invoke(completion)

/**
 * Several suspend lambda bodies merged into one class. [caseIndex] selects the body that [invoke] and
 * [invokeSuspend] run; each body drives its own resumption state machine through [label] and keeps its
 * spilled values in [spillFirst], [spillSecond] and [spillThird].
 */
class MultiStepCoroutine : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {
    // Resumption point within the current case: 0 before the first suspending call, 1 after the
    // first and 2 after the second. A value that a case does not handle throws
    // IllegalStateException. Cases 0 and 8 have no step 2, so a label of 2 also throws there.
    var label: Int = 0
    // Holds the first invoke argument on entry. Afterwards it keeps whatever a case needs across a
    // suspension, such as a collector, pipeline context, attributes, job, call or TypeInfo. Most
    // cases clear it before their last suspending call.
    var spillFirst: Any? = null
    var spillSecond: Any? = null
    // Fixed at construction: 5 for the arity constructor, 3 and 2 for the Function3 and Function2
    // constructors, and the caller's value otherwise. Any value above 8 runs the last body.
    val caseIndex: Int
    // The captured object of the case (block, client, validator list or the uc.b_2 value), set by
    // a constructor. Case 5 is the exception: here it carries the response passed to invoke.
    var spillThird: Any? = null

    // Serves case 5, which captures nothing; the arity goes straight to SuspendLambda.
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        this.caseIndex = 5
    }

    // Stores the block that case 3 calls with two values plus its continuation. Overload
    // resolution picks this constructor over the Function2 one by the block's static type.
    constructor(block: Function3<Any?, Any?, Any?, Any?>, completion: Continuation<Any?>?) : super(3, completion) {
        this.caseIndex = 3
        this.spillThird = block as SuspendLambda
    }

    // General constructor for cases with any captured object. Because caseIndex comes from the
    // caller, invoke must pass the same number it branched on, or the new instance would run a
    // different body.
    constructor(ignoreFirst: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(3, completion) {
        this.caseIndex = caseIndex
        this.spillThird = ignoreFirst
    }

    // Case 2 counterpart of the Function3 constructor: this block takes one value plus the
    // continuation.
    constructor(block: Function2<Any?, Any?, Any?>, completion: Continuation<Any?>?) : super(3, completion) {
        this.caseIndex = 2
        this.spillThird = block as SuspendLambda
    }

    // p1 and p2 are the lambda's two arguments, and p3 is the continuation that receives the final
    // result. A new instance is built instead of running on this one, so this object's label and
    // spill fields stay untouched and it can be invoked again. The return value is what the first
    // invokeSuspend step gives back: a value, Unit, or COROUTINE_SUSPENDED.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val that = MultiStepCoroutine(spillThird as b1, p3 as Continuation<Any?>, 0)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Result.success(Unit))
            }
            1 -> {
                val that = MultiStepCoroutine(spillThird as HttpClient, p3 as Continuation<Any?>, 1)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Result.success(Unit))
            }
            2 -> {
                val that = MultiStepCoroutine(spillThird as Function2<Any?, Any?, Any?>, p3 as Continuation<Any?>)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Result.success(Unit))
            }
            3 -> {
                val that = MultiStepCoroutine(spillThird as Function3<Any?, Any?, Any?, Any?>, p3 as Continuation<Any?>)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Result.success(Unit))
            }
            4 -> {
                val that = MultiStepCoroutine(spillThird as Function2<*, *, *>, p3 as Continuation<Any?>, 4)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Result.success(Unit))
            }
            5 -> {
                // Case 5 stores its arguments one slot later than the other cases. The context
                // goes to spillSecond and the response to spillThird, which is where its body
                // reads them, because spillThird is not needed for a captured object here.
                val that = MultiStepCoroutine(3, p3 as Continuation<Any?>)
                that.spillSecond = p1
                that.spillThird = p2
                that.invokeSuspend(Result.success(Unit))
            }
            6 -> {
                val that = MultiStepCoroutine(spillThird as List<*>, p3 as Continuation<Any?>, 6)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Result.success(Unit))
            }
            7 -> {
                val that = MultiStepCoroutine(spillThird as uc.b_2, p3 as Continuation<Any?>, 7)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Result.success(Unit))
            }
            8 -> {
                val that = MultiStepCoroutine(spillThird as uc.b_2, p3 as Continuation<Any?>, 8)
                that.spillFirst = p1
                that.spillSecond = p2
                that.invokeSuspend(Result.success(Unit))
            }
            else -> {
                // Every caseIndex above 8 comes here and is rebuilt as case 9. Only p1, the
                // pipeline context, is kept, because that body reads the container through the
                // context's subject.
                val that = MultiStepCoroutine(spillThird as Function5<Any?, Any?, Any?, Any?, Any?, Any?>, p3 as Continuation<Any?>, 9)
                that.spillSecond = p1
                that.invokeSuspend(Result.success(Unit))
            }
        }
    }

    // Called once from invoke with a success Unit, and again on every resumption with the outcome
    // of the call that suspended. Each case reads label to find where it stopped and restores its
    // locals from the spill fields. It then calls input.getOrThrow(), so a failed suspended call
    // rethrows inside the body.
    public override fun invokeSuspend(input: Result<Any?>): Any? {
        // Raw resumption value. After a resume at label 1 it is the result of the suspended call,
        // and the shared code below uses it just as if the call had returned directly.
        var fullArgP = input.value
        when (this.caseIndex) {
            // Emits a freshly generated fallback session when the session datastore fails to initialise.
            0 -> {
                val suspendResult = COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        val collector = spillFirst as FlowCollector<Any?>
                        val throwable = spillSecond as Throwable
                        val session = (spillThird as b1).b.a(null)
                        // The emitted value is built from the new session with both other
                        // arguments null; the log line carries the cause's message and the
                        // session's a_4.
                        val result = h0_2(session, null, null)
                        val message = "Init session datastore failed with exception message: ${throwable.message}. Emit fallback session ${session.a_4}"
                        Log.d("FirebaseSessions", message)
                        // The collector is captured by the emit lambda, so spillFirst is cleared
                        // before suspending; a resume at label 1 only has to check the outcome.
                        spillFirst = null
                        label = 1
                        if (callSuspend(this) { collector.emit(result) } === suspendResult) {
                            return suspendResult
                        }
                    }
                    // Resuming after emit: a failed emit rethrows here; otherwise the body ends
                    // with Unit.
                    1 -> input.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Runs the received call's response through the client's response pipeline.
            1 -> {
                val suspendResult = COROUTINE_SUSPENDED
                val second: Any?
                val first: PipelineContext<Any, Any>
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        first = spillFirst as PipelineContext<Any, Any>
                        second = spillSecond
                        // The subject must be an HttpClientCall; anything else stops the pipeline here with
                        // its value and class in the message.
                        if (second !is HttpClientCall) {
                            throw IllegalStateException("Error: HttpClientCall expected, but found $second(${second!!::class}).")
                        }
                        // The response goes through the client's receive pipeline with Unit as
                        // context. The pipeline's output then replaces the call's response before
                        // the outer pipeline proceeds.
                        val transform = (spillThird as HttpClient).receivePipeline
                        val transformInput = second.response
                        // Context and call are parked because both are used again after the
                        // receive pipeline returns; the resume at label 1 reads them back.
                        spillFirst = first
                        spillSecond = second
                        label = 1
                        fullArgP = callSuspend(this) { transform.execute(Unit, transformInput) }
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        second = spillSecond
                        first = spillFirst as PipelineContext<Any, Any>
                        input.getOrThrow()
                    }
                    2 -> {
                        input.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                (second as HttpClientCall).setResponse(fullArgP as HttpResponse)
                // setResponse has already run on the call, so proceedWith continues the outer
                // pipeline with that same call object as its subject.
                spillFirst = null
                spillSecond = null
                label = 2
                if (callSuspend(this) { first.proceedWith(second) } === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
            // Emits the result of a one-argument block.
            2 -> {
                val suspendResult = COROUTINE_SUSPENDED
                val collector: FlowCollector<Any?>
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        collector = spillFirst as FlowCollector<Any?>
                        // The second argument is handed to the block as it is; unlike case 3, it
                        // is not unpacked.
                        val context = spillSecond
                        val block = spillThird as SuspendLambda
                        spillFirst = collector
                        label = 1
                        // The block runs with this instance as its continuation, so its result
                        // arrives here either directly or through a resume at label 1.
                        fullArgP = (block as Function2<Any?, Any?, Any?>).invoke(context, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        collector = spillFirst as FlowCollector<Any?>
                        input.getOrThrow()
                    }
                    2 -> {
                        input.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                // Both the direct path and the label-1 resume reach this emit with the block's
                // result in fullArgP.
                spillFirst = null
                label = 2
                if (callSuspend(this) { collector.emit(fullArgP) } === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
            // Emits the result of a two-argument block applied to a pair of values.
            3 -> {
                val suspendResult = COROUTINE_SUSPENDED
                val collector: FlowCollector<Any?>
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        collector = spillFirst as FlowCollector<Any?>
                        // The second argument must be an array of at least two elements, and only
                        // the first two are passed on. For [a, b, c] the block gets a and b, and c
                        // is ignored; a shorter array throws ArrayIndexOutOfBoundsException.
                        val values = spillSecond as Array<Any?>
                        val block = spillThird as SuspendLambda
                        val firstValue = values[0]
                        val secondValue = values[1]
                        spillFirst = collector
                        label = 1
                        val invokeSuspend = (block as Function3<Any?, Any?, Any?, Any?>).invoke(firstValue, secondValue, this)
                        if (invokeSuspend === suspendResult) {
                            return suspendResult
                        }
                        // Only reached when the block returned without suspending; a resumed
                        // result is already in fullArgP.
                        fullArgP = invokeSuspend
                    }
                    1 -> {
                        collector = spillFirst as FlowCollector<Any?>
                        input.getOrThrow()
                    }
                    2 -> {
                        input.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The collector was restored on both paths, so it can be dropped from the spill
                // before the final emit.
                spillFirst = null
                label = 2
                if (callSuspend(this) { collector.emit(fullArgP) } === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
            // Replaces the response with the block's result, if it returned one.
            4 -> {
                val suspendResult = COROUTINE_SUSPENDED
                val first: PipelineContext<Any, Any>
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        first = spillFirst as PipelineContext<Any, Any>
                        val second = spillSecond as HttpResponse
                        val block = spillThird as Function2<Any?, Any?, Any?>
                        spillFirst = first
                        label = 1
                        // The block receives the response and may return a replacement for it.
                        fullArgP = block.invoke(second, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        first = spillFirst as PipelineContext<Any, Any>
                        input.getOrThrow()
                    }
                    2 -> {
                        input.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null result skips proceedWith. For example, a block returning null makes this
                // case return Unit, and the pipeline keeps the original response as its subject.
                val response = fullArgP as HttpResponse?
                if (response != null) {
                    spillFirst = null
                    label = 2
                    if (callSuspend(this) { first.proceedWith(response) } === suspendResult) {
                        return suspendResult
                    }
                }
                return Unit
            }
            // Saves the response body unless the call is marked to skip it, then cancels the original body.
            5 -> {
                val suspendResult = COROUTINE_SUSPENDED
                val context: PipelineContext<Any, Any>
                val response: HttpResponse
                val attributes: io.ktor.util.Attributes
                var savedResponse: HttpResponse? = null
                var failure: Throwable? = null
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        context = spillSecond as PipelineContext<Any, Any>
                        response = spillThird as HttpResponse
                        val call = response.call
                        attributes = call.attributes
                        // Calls whose attributes contain the key tc.q_2.a_4 skip saving. The body
                        // returns Unit without proceeding and without cancelling the content.
                        if (attributes.contains(tc.q_2.a_4)) {
                            val logger = tc.q_2.a()
                            if (logger.isTraceEnabled) {
                                logger.trace("Skipping body saving for " + call.request.url)
                            }
                            return Unit
                        }
                        try {
                            val logger = tc.q_2.a()
                            if (logger.isTraceEnabled) {
                                logger.trace("Saving body for " + call.request.url)
                            }
                            // Context, response and attributes are parked because cancelling the
                            // body, marking the attributes and proceeding all come after save
                            // finishes.
                            spillSecond = context
                            spillThird = response
                            spillFirst = attributes
                            label = 1
                            fullArgP = callSuspend(this) { call.save() }
                            if (fullArgP === suspendResult) {
                                return suspendResult
                            }
                        } catch (e: Throwable) {
                            // A synchronous failure from save is held rather than rethrown, so the
                            // original body is still cancelled first.
                            failure = e
                        }
                    }
                    1 -> {
                        attributes = spillFirst as io.ktor.util.Attributes
                        response = spillThird as HttpResponse
                        context = spillSecond as PipelineContext<Any, Any>
                        try {
                            // A failure that arrives on resume is caught the same way and follows
                            // the same path.
                            input.getOrThrow()
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    2 -> {
                        input.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (failure == null) {
                    try {
                        // save yields a call, and that call's response replaces the original as
                        // the pipeline subject.
                        savedResponse = (fullArgP as HttpClientCall).response
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // The original body is cancelled whether or not saving worked; a failed cancel is only logged.
                val cancelResult: Any? = try {
                    response.content.cancel(null)
                    Unit
                } catch (e: Throwable) {
                    createFailure(e)
                }
                // The raw value is wrapped back into a Result: Unit reads as success, and a
                // createFailure wrapper yields the cancel exception.
                val cancelFailure = Result<Any?>(cancelResult).exceptionOrNull()
                if (cancelFailure != null) {
                    tc.q_2.a().error(cancelFailure)
                }
                if (failure != null) {
                    // The save error wins over a cancel error, which has only been logged.
                    throw failure
                }
                // The key tc.q_2.b is added to the call's attributes only after a successful save,
                // before the saved response moves on.
                attributes.put(tc.q_2.b, Unit)
                spillSecond = null
                spillThird = null
                spillFirst = null
                label = 2
                // savedResponse is non-null here: every path that leaves it null has set failure
                // and thrown above.
                if (callSuspend(this) { context.proceedWith(savedResponse!!) } === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
            // Executes the request and validates the response with the given validators.
            6 -> {
                val suspendResult = COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        val sender = spillFirst as Sender
                        val builder = spillSecond as HttpRequestBuilder
                        // Sender and builder are only needed by execute, so the validator list in
                        // spillThird is all that carries over.
                        spillFirst = null
                        label = 1
                        fullArgP = callSuspend(this) { sender.execute(builder) }
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    // Resuming after execute: the executed call is in fullArgP and goes on to
                    // validation below.
                    1 -> input.getOrThrow()
                    2 -> {
                        // Resuming after validation: the call kept in spillFirst is the result.
                        // The validators' own return value is discarded, and a failure surfaces
                        // through getOrThrow.
                        val call = spillFirst as HttpClientCall
                        input.getOrThrow()
                        return call
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                val call = fullArgP as HttpClientCall
                val validators = spillThird as List<*>
                val response = call.response
                spillFirst = call
                label = 2
                // Same as the resumed path: the validation result is ignored and the call is
                // returned.
                if (tc.y_2.b(validators, response, this) === suspendResult) {
                    return suspendResult
                }
                return call
            }
            // Executes the request and follows a redirect when the request method allows it.
            7 -> {
                val suspendResult = COROUTINE_SUSPENDED
                val httpRequest: HttpRequestBuilder
                val sender: Sender
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        sender = spillFirst as Sender
                        httpRequest = spillSecond as HttpRequestBuilder
                        // Sender and request are parked because the redirect step needs both again
                        // after the first execute.
                        spillFirst = sender
                        spillSecond = httpRequest
                        this.label = 1
                        fullArgP = callSuspend(this) { sender.execute(httpRequest) }
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        httpRequest = spillSecond as HttpRequestBuilder
                        sender = spillFirst as Sender
                        input.getOrThrow()
                    }
                    2 -> {
                        input.getOrThrow()
                        // The redirect step's resumed result in fullArgP becomes the final call.
                        return fullArgP
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                val previousHttpResponse = fullArgP as HttpClientCall
                // A call whose request method is not in tc.k0_2.a_4 is returned as it is. Only
                // methods in that set go on to tc.k0_2.a with the sender, the request, the call
                // and the client taken from spillThird.
                if (!tc.k0_2.a_4.contains(previousHttpResponse.request.method)) {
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
                val suspendResult = COROUTINE_SUSPENDED
                val executionJob: CompletableJob
                var failure: Throwable? = null
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        val httpRequest = spillFirst as HttpRequestBuilder
                        val block = spillSecond as Function1<Any?, Any?>
                        val ctx = httpRequest.executionContext
                        // A new Job whose parent comes from the request's current execution
                        // context becomes that request's execution context while the block runs.
                        val scope = Job(ctx)
                        // The !! throws NullPointerException if the client's coroutine context has
                        // no Job.
                        val clientJob = (spillThird as uc.b_2).a.coroutineContext.get(Job)!! as Job
                        // Completion handlers link the client's job and the new job in both
                        // directions. The handle returned by registering on the client's job is
                        // passed into the handler registered on the new job.
                        val handle = clientJob.invokeOnCompletion(com.unity3d.services.core.di.k_2(scope, 17))
                        scope.invokeOnCompletion(com.unity3d.services.core.di.k_2(handle, 18))
                        executionJob = scope
                        try {
                            httpRequest.executionContext = scope
                            spillFirst = scope
                            this.label = 1
                            // The block gets this instance as its continuation. A synchronous
                            // throw is caught so the job is still completed below.
                            if (block.invoke(this) === suspendResult) {
                                return suspendResult
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> {
                        executionJob = spillFirst as CompletableJob
                        try {
                            input.getOrThrow()
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // On failure the job is handed the error before it is rethrown; complete() runs in both
                // outcomes.
                if (failure != null) {
                    try {
                        executionJob.completeExceptionally(failure)
                        // completeExceptionally runs first, so the later complete() in finally
                        // finds the job already finished, and the original failure still
                        // propagates.
                        throw failure
                    } finally {
                        executionJob.complete()
                    }
                }
                // On success the job is completed normally, which also runs the completion
                // handlers registered on it.
                executionJob.complete()
                return Unit
            }
            // Transforms a channel response body into the expected type.
            else -> {
                val suspendResult = COROUTINE_SUSPENDED
                val typeInfo: TypeInfo
                val context: PipelineContext<Any, Any>
                when (this.label) {
                    0 -> {
                        input.getOrThrow()
                        context = spillSecond as PipelineContext<Any, Any>
                        val container = context.subject as HttpResponseContainer
                        typeInfo = container.expectedType
                        val body = container.response
                        // Bodies that are not a ByteReadChannel end the case with Unit, without
                        // proceeding.
                        if (body !is ByteReadChannel) {
                            return Unit
                        }
                        val transform = spillThird as Function5<Any?, Any?, Any?, Any?, Any?, Any?>
                        // The transform receives a fresh uc.j_2 value, the call's response, the
                        // channel and the expected type, with this instance as its continuation.
                        val requestData = uc.j_2()
                        val response = (context.context as HttpClientCall).response
                        spillSecond = context
                        spillFirst = typeInfo
                        this.label = 1
                        fullArgP = transform.invoke(requestData, response, body, typeInfo, this)
                        if (fullArgP === suspendResult) {
                            return suspendResult
                        }
                    }
                    1 -> {
                        typeInfo = spillFirst as TypeInfo
                        context = spillSecond as PipelineContext<Any, Any>
                        input.getOrThrow()
                    }
                    2 -> {
                        input.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null result ends the case without proceeding, so the subject stays the
                // original channel container.
                if (fullArgP == null) {
                    return Unit
                }
                // A result passes if it is a NullBody or an instance of the class in typeInfo.type. For
                // example, a String passes when that class is String; an Int then throws.
                if (fullArgP !is io.ktor.http.content.NullBody && !typeInfo.type.isInstance(fullArgP)) {
                    throw IllegalStateException("transformResponseBody returned $fullArgP but expected value of type $typeInfo")
                }
                // The checked value is wrapped with the same expected type and becomes the new
                // pipeline subject.
                val container = HttpResponseContainer(typeInfo, fullArgP)
                spillSecond = null
                spillFirst = null
                this.label = 2
                if (callSuspend(this) { context.proceedWith(container) } === suspendResult) {
                    return suspendResult
                }
                return Unit
            }
        }
    }
}
