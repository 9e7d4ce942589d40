// Script action: play music and turn on the light.
function run() {
    return true;
}
