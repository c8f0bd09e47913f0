package io.bidmachine.util.conversion;

import app.network.DecodeContinuation;
import app.network.HttpResponseBase;
import app.network.ReadResponseContinuation;

import io.ktor.utils.io.ByteReadChannelKt;
import io.ktor.utils.io.core.ByteReadPacket;
import io.ktor.utils.io.core.StringsKt;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import request.RequestBuilder;

/**
 * Response helpers: t is the request a response answers; e reads the body's bytes and f its text
 * (suspending while the body channel is read).
 */
public final class a {
    public static RequestBuilder t(HttpResponseBase response) {
        return response.getCall().request;
    }

    public static Object e(HttpResponseBase response, Continuation<?> continuation) {
        ReadResponseContinuation step;
        if (continuation instanceof ReadResponseContinuation
                && (((ReadResponseContinuation) continuation).state & Integer.MIN_VALUE) != 0) {
            step = (ReadResponseContinuation) continuation;
            step.state -= Integer.MIN_VALUE;
        } else {
            step = new ReadResponseContinuation(continuation);
        }
        Object result = step.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (step.state) {
            case 0:
                ResultKt.throwOnFailure(result);
                step.state = 1;
                result = ByteReadChannelKt.readRemaining(response.getContent(), step);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return StringsKt.readBytes((ByteReadPacket) result);
    }

    public static Object f(HttpResponseBase response, Charset fallback, Continuation<?> continuation) {
        DecodeContinuation step;
        if (continuation instanceof DecodeContinuation
                && (((DecodeContinuation) continuation).state & Integer.MIN_VALUE) != 0) {
            step = (DecodeContinuation) continuation;
            step.state -= Integer.MIN_VALUE;
        } else {
            step = new DecodeContinuation(continuation);
        }
        Object result = step.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        CharsetDecoder decoder;
        switch (step.state) {
            case 0:
                ResultKt.throwOnFailure(result);
                decoder = charsetOf(response, fallback).newDecoder();
                step.decoder = decoder;
                step.state = 1;
                result = ByteReadChannelKt.readRemaining(response.getContent(), step);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                decoder = step.decoder;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        byte[] bytes = StringsKt.readBytes((ByteReadPacket) result);
        return new String(bytes, decoder.charset());
    }

    private static Charset charsetOf(HttpResponseBase response, Charset fallback) {
        String type = response.getHeaders().get("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().toLowerCase(Locale.ROOT).equals("charset")) {
                    try {
                        return Charset.forName(pair[1].trim().replace("\"", ""));
                    } catch (IllegalArgumentException ignored) {
                        // An unknown charset falls back.
                    }
                }
            }
        }
        return fallback != null ? fallback : StandardCharsets.UTF_8;
    }
}
