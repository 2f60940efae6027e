/*
 * Hosts page "obsereval/evalInfantRanking", titled 幼儿评价排名, overriding nothing.
 */
package com.melsatia.kotlin.observeevaluate.web

import com.melsatia.kotlin.web.WebHostActivity

class EvalInfantRankingWebActivity : WebHostActivity("幼儿评价排名", "obsereval/evalInfantRanking")
