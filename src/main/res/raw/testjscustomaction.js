// Script action: a custom test action.
function run() {
    return true;
}
