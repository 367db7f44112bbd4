#!/bin/bash
# Makes the stand-in server's fixed test keys in stubs/server/keys/ (only what is missing), with keytool:
#   standin.p12        the server's key and self-signed certificate (PKCS12, password "standin"), whose
#                      subject alternative names cover every host name the app's code uses
#   standin.crt        that certificate (PEM), e.g. for a trust store or assets/*.crt
#   standin-trust.p12  the trust store holding it (PKCS12, password "standin"): -Djavax.net.ssl.trustStore=
#   hosts              every host name mapped to 127.0.0.1: -Djdk.net.hosts.file=
#   aws.p12, aws.crt   a second key and certificate for the AWS hosts the SDK's FileLogger calls (Cognito
#                      identity, S3); the server picks it by the name the client asks for (SNI), and the
#                      trust store holds it too
# These are test keys for a server on 127.0.0.1 only; they are committed so that the same certificate can ship.
set -e
cd "$(dirname "$0")/keys"
PW=standin
HOSTS="api.service.example"
for i in $(seq 1 13); do HOSTS="$HOSTS cdn$i.example"; done
HOSTS="$HOSTS images.streaming.example live.streaming.example media.example www.media.example"
HOSTS="$HOSTS downloads.sdk.example localhost"
if [ ! -f standin.p12 ]; then
  SAN=""
  for h in $HOSTS; do SAN="${SAN}dns:$h,"; done
  keytool -genkeypair -keystore standin.p12 -storetype PKCS12 -storepass $PW -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
    -ext "SAN=${SAN}ip:127.0.0.1" -ext EKU=serverAuth
  rm -f standin.crt standin-trust.p12
fi
[ -f standin.crt ] || keytool -exportcert -rfc -keystore standin.p12 -storepass $PW -alias standin -file standin.crt
[ -f standin-trust.p12 ] || keytool -importcert -noprompt -keystore standin-trust.p12 -storetype PKCS12 \
  -storepass $PW -alias standin -file standin.crt
[ -f hosts ] || for h in $HOSTS; do echo "127.0.0.1 $h"; done > hosts
# the S3 client first asks s3-us-west-1 where the bucket is
AWS_HOSTS="cognito-identity.eu-west-1.amazonaws.com uploads-wlapp-logs.s3.amazonaws.com"
AWS_HOSTS="$AWS_HOSTS uploads-wlapp-logs.s3-us-west-1.amazonaws.com"
if [ ! -f aws.p12 ]; then
  SAN=""
  for h in $AWS_HOSTS; do SAN="${SAN}dns:$h,"; done
  keytool -genkeypair -keystore aws.p12 -storetype PKCS12 -storepass $PW -alias aws -keyalg RSA -keysize 2048 \
    -validity 3650 -dname "CN=stand-in AWS hosts" -ext "SAN=${SAN%,}" -ext EKU=serverAuth
  keytool -exportcert -rfc -keystore aws.p12 -storepass $PW -alias aws -file aws.crt
  keytool -importcert -noprompt -keystore standin-trust.p12 -storetype PKCS12 -storepass $PW -alias aws -file aws.crt
fi
for h in $AWS_HOSTS; do grep -q " $h$" hosts || echo "127.0.0.1 $h" >> hosts; done
