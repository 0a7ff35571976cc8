/*
 * Extension functions on ContentDetailViewModel that build two callbacks for each request kind.
 * The message callback takes a code and a message, turns a null code or message into an empty
 * string, and passes both to a new handler made with the context. The error callback is the
 * handler object itself, so each error handler type is a function of Exception. Every call makes a
 * new handler instance.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context

/*
 * The fail and error callbacks that ContentDetailViewModel hands to launch: each request's
 * message handler (for a failed response) and error handler (for an exception).
 */

internal fun ContentDetailViewModel.getEditContentOnStart(context: Context): (String?, String?) -> Unit =
    { code, msg -> GetEditContentMessageHandler(context)(code.orEmpty(), msg.orEmpty()) }

/**
 * Returned without a wrapping lambda, unlike the message variant, because the handler already
 * takes an Exception.
 */
internal fun ContentDetailViewModel.getEditContentOnError(context: Context): (Exception) -> Unit = GetEditContentErrorHandler(context)

internal fun ContentDetailViewModel.forwardToZmailOnStart(context: Context): (String?, String?) -> Unit =
    { code, msg -> ForwardToZmailFailMessageHandler(context)(code.orEmpty(), msg.orEmpty()) }

internal fun ContentDetailViewModel.forwardToZmailOnError(context: Context): (Exception) -> Unit = ForwardToZmailErrorHandler(context)

/**
 * Forwarding to Moa follows the same pattern, with its own fail-message and error handlers.
 */
internal fun ContentDetailViewModel.forwardToMoaOnStart(context: Context): (String?, String?) -> Unit =
    { code, msg -> ForwardToMoaFailMessageHandler(context)(code.orEmpty(), msg.orEmpty()) }

internal fun ContentDetailViewModel.forwardToMoaOnError(context: Context): (Exception) -> Unit = ForwardToMoaErrorHandler(context)

internal fun ContentDetailViewModel.collectContentOnStart(context: Context): (String?, String?) -> Unit =
    { code, msg -> CollectContentFailMessageHandler(context)(code.orEmpty(), msg.orEmpty()) }

internal fun ContentDetailViewModel.collectContentOnError(context: Context): (Exception) -> Unit = CollectContentErrorHandler(context)

internal fun ContentDetailViewModel.deleteContentOnStart(context: Context): (String?, String?) -> Unit =
    { code, msg -> DeleteContentFailMessageHandler(context)(code.orEmpty(), msg.orEmpty()) }

internal fun ContentDetailViewModel.deleteContentOnError(context: Context): (Exception) -> Unit = DeleteContentErrorHandler(context)

/**
 * The template-info request is built the same way.
 */
internal fun ContentDetailViewModel.getTemplateInfoOnStart(context: Context): (String?, String?) -> Unit =
    { code, msg -> GetTemplateInfoMessageHandler(context)(code.orEmpty(), msg.orEmpty()) }

internal fun ContentDetailViewModel.getTemplateInfoOnError(context: Context): (Exception) -> Unit = GetTemplateInfoErrorHandler(context)
