package rule

/**
 * A check of an instance. When a rule that stops on failure fails, the rules after it are not run.
 */
abstract class Rule(val stopsOnFailure: Boolean) {

    abstract fun evaluate(instance: Any?): RuleResult

    sealed class RuleResult {
        object RuleSuccess : RuleResult()
        class RuleFailure(val reason: String) : RuleResult()
    }
}
