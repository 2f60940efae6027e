/*
 * Hosts page "obsereval/evalRanking", titled 评价排名, overriding nothing.
 */
package com.melsatia.kotlin.observeevaluate.web

import com.melsatia.kotlin.web.WebHostActivity

class EvalRankingWebActivity : WebHostActivity("评价排名", "obsereval/evalRanking")
