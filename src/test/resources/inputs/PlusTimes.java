// Job 2 of the translation to QDP problems: a loop with a sum and a product in its body.
class PlusTimes {
    static int grow(int i, int j) {
        while (i < j) {
            i = i + j;
            j = i * 2;
        }
        return i;
    }
}
